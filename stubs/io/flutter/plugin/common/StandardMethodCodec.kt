// Stand-in for Flutter's StandardMethodCodec: method calls and replies carried as UTF-8 strings
// (method name and argument text; reply "0" + value or "1" + error code and message).
package io.flutter.plugin.common

import java.nio.ByteBuffer

class StandardMethodCodec private constructor() {
    fun encodeMethodCall(method: String, arguments: Any?): ByteBuffer =
        ByteBuffer.wrap("$method\n${arguments ?: ""}".toByteArray())

    fun decodeEnvelope(envelope: ByteBuffer, result: MethodChannel.Result) {
        val text = Charsets.UTF_8.decode(envelope).toString()
        if (text.startsWith("0")) {
            // Success values always come back as text; Flutter's codec restores the type that was
            // sent.
            result.success(text.substring(1))
        } else {
            val parts = text.substring(1).split('\n', limit = 2)
            result.error(parts[0], parts.getOrNull(1), null)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = StandardMethodCodec()
    }
}
