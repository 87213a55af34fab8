/*
 * Wraps ffmpeg-kit's asynchronous run so its outcome arrives once. execute starts the command and
 * returns its session at once. run suspends on top of execute until the outcome arrives, and it
 * cancels the session if the calling coroutine is cancelled.
 */
package ffmpeg

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Runs one ffmpeg command, given as its argument list; the callback hears the outcome once it has finished. */
object FFmpegHelper {

    interface Callback {
        fun onSuccess()
        fun onError()
    }

    /**
     * Any non-success return code goes to onError, including the one a cancelled session ends
     * with. The callback is not bound to the caller's thread.
     */
    fun execute(arguments: Array<String>, callback: Callback): FFmpegSession =
        FFmpegKit.executeWithArgumentsAsync(arguments) { session ->
            if (ReturnCode.isSuccess(session.returnCode)) callback.onSuccess() else callback.onError()
        }

    /** Like [execute], returning once the callback has run; cancelling stops ffmpeg. */
    suspend fun run(arguments: Array<String>, callback: Callback) = suspendCancellableCoroutine<Unit> { continuation ->
        val session = execute(arguments, object : Callback {
            override fun onSuccess() {
                callback.onSuccess()
                continuation.resume(Unit)
            }

            override fun onError() {
                callback.onError()
                continuation.resume(Unit)
            }
        })
        // A cancelled session still completes, so the caller's onError still runs. The resume that
        // follows on the cancelled continuation has no effect.
        continuation.invokeOnCancellation { FFmpegKit.cancel(session.sessionId) }
    }
}
