// Stand-in for the Flutter engine (no registry serves it): holds a DartExecutor whose messenger
// has no Dart side, so every channel call is answered as not implemented.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor(context.applicationContext.assets)
}
