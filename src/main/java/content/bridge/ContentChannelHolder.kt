/*
 * Wraps the Flutter method channel named content_channel, built from the engine's messenger, so
 * callers can share a single instance.
 */
package content.bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

class ContentChannelHolder(binaryMessenger: BinaryMessenger) {
   val channel = MethodChannel(binaryMessenger, "content_channel", StandardMethodCodec.INSTANCE)
}
