/*
 * Turns incoming intents into main-screen events and holds them in a channel until the main screen
 * collects them.
 */
package app.main

import android.content.Intent
import android.util.Patterns
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** What an incoming intent asks the main screen to do. */
sealed class IntentEvent {
    data class OpenLink(val link: String) : IntentEvent()
    data class OpenMedia(val uri: String, val path: String) : IntentEvent()

    companion object {
        /** A web link to open in the browser, or an audio or video file to play. */
        fun from(intent: Intent): IntentEvent? {
            val data = intent.data
            val type = intent.type ?: ""
            // Branch order matters: an http or https VIEW becomes a link even when its type is
            // video or audio. A missing type counts as empty.
            return when {
                intent.action == Intent.ACTION_VIEW && data != null && data.scheme in listOf("http", "https") ->
                    OpenLink(data.toString())
                intent.action == Intent.ACTION_VIEW && data != null && (type.startsWith("video/") || type.startsWith("audio/")) ->
                    OpenMedia(data.toString(), data.path ?: "")
                intent.action == Intent.ACTION_SEND -> intent.getStringExtra(Intent.EXTRA_TEXT)
                    ?.let { Patterns.WEB_URL.matcher(it) }?.takeIf { it.find() }?.let { OpenLink(it.group()) }
                else -> null
            }
        }
    }
}

/**
 * Incoming intents waiting to be handled: each event reaches one collector only, so a screen
 * that subscribes again does not handle an intent twice.
 */
class IntentEvents {
    /**
     * The buffer is unlimited, so trySend fails only after the channel is closed, and events sent
     * before any collector exists wait in the buffer.
     */
    private val events = Channel<IntentEvent>(Channel.UNLIMITED)

    fun send(event: IntentEvent) {
        events.trySend(event)
    }

    fun observe(): Flow<IntentEvent> = events.receiveAsFlow()
}
