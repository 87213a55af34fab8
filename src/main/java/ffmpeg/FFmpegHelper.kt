package ffmpeg

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Runs one ffmpeg command; the callback hears the outcome once the command has finished. */
object FFmpegHelper {

    interface Callback {
        fun onSuccess()
        fun onError()
    }

    fun execute(command: String, callback: Callback): FFmpegSession =
        FFmpegKit.executeAsync(command) { session ->
            if (ReturnCode.isSuccess(session.returnCode)) callback.onSuccess() else callback.onError()
        }

    /** Like [execute], returning once the callback has run; cancelling stops ffmpeg. */
    suspend fun run(command: String, callback: Callback) = suspendCancellableCoroutine<Unit> { continuation ->
        val session = execute(command, object : Callback {
            override fun onSuccess() {
                callback.onSuccess()
                continuation.resume(Unit)
            }

            override fun onError() {
                callback.onError()
                continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { FFmpegKit.cancel(session.sessionId) }
    }
}
