// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit), which no registry serves: the members the app
// calls. A session hands its arguments to the ffmpeg program on the PATH (Debian's ffmpeg package)
// on a background thread and reports the outcome to its complete callback.
package com.arthenica.ffmpegkit

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

enum class SessionState { CREATED, RUNNING, FAILED, COMPLETED }

class ReturnCode(val value: Int) {
    val isValueSuccess: Boolean get() = value == 0

    companion object {
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode != null && returnCode.value == 0
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

class FFmpegSession internal constructor(val arguments: List<String>, private val completeCallback: FFmpegSessionCompleteCallback?) {
    val sessionId: Long = nextId.incrementAndGet()
    @Volatile var state: SessionState = SessionState.CREATED
        internal set
    @Volatile var returnCode: ReturnCode? = null
        internal set
    @Volatile var output: String = ""
        internal set
    @Volatile internal var process: Process? = null

    internal fun run() {
        state = SessionState.RUNNING
        try {
            val started = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-nostdin") + arguments)
                .redirectErrorStream(true).start()
            process = started
            output = started.inputStream.bufferedReader().readText()
            returnCode = ReturnCode(started.waitFor())
            state = SessionState.COMPLETED
        } catch (e: Exception) {
            output = e.toString()
            state = SessionState.FAILED
        }
        completeCallback?.apply(this)
    }

    private companion object {
        val nextId = AtomicLong()
    }
}

object FFmpegKit {
    private val executor = Executors.newCachedThreadPool()
    private val sessions = HashMap<Long, FFmpegSession>()

    fun executeWithArgumentsAsync(arguments: Array<String>, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(arguments.toList(), completeCallback)
        synchronized(sessions) { sessions[session.sessionId] = session }
        executor.execute {
            session.run()
            synchronized(sessions) { sessions.remove(session.sessionId) }
        }
        return session
    }

    /** Stops the session's ffmpeg and returns once it has ended, so its output may be deleted. */
    fun cancel(sessionId: Long) {
        // ffmpeg-kit's own cancel only asks the native run to stop and returns at once. Here the
        // ffmpeg process is killed forcibly and the call blocks until it exits, and an id with no
        // running session is ignored.
        synchronized(sessions) { sessions[sessionId] }?.process?.destroyForcibly()?.waitFor()
    }
}
