// Stand-in for Flutter's BinaryMessenger (see DartExecutor).
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
