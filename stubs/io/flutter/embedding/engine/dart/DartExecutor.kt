// Stand-in for Flutter's DartExecutor: no Dart runtime exists here, so running an entrypoint only
// marks the executor as running, and its messenger answers every message with an empty reply.
package io.flutter.embedding.engine.dart

import android.content.res.AssetManager
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class DartExecutor(val assetManager: AssetManager) {
    var isExecutingDart = false
        private set

    /**
     * The reply is given at once, inside send, whereas Flutter delivers a Dart reply later on the
     * platform thread.
     */
    val binaryMessenger: BinaryMessenger = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            // No Dart handler is registered for any channel: the reply is empty (not implemented).
            callback?.reply(null)
        }
    }

    fun executeDartEntrypoint(dartEntrypoint: DartEntrypoint) {
        if (isExecutingDart) {
            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.")
            return
        }
        isExecutingDart = true
    }

    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String) {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint("flutter_assets", "main")
        }
    }
}
