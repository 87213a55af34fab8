// Stand-in for Flutter's MethodChannel: encodes the call with the codec, sends it through the
// messenger and decodes the reply; an empty reply means the other side has no such method.
package io.flutter.plugin.common

class MethodChannel(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: StandardMethodCodec = StandardMethodCodec.INSTANCE,
) {
    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        messenger.send(name, codec.encodeMethodCall(method, arguments)) { reply ->
            if (callback == null) return@send
            if (reply == null) callback.notImplemented() else codec.decodeEnvelope(reply, callback)
        }
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}
