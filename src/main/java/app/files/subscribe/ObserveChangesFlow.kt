/*
 * Serves as a channel producer block. One observer is registered on the screen's content URIs and
 * turns each change notification into a Unit in the channel. It stays registered while the
 * producer suspends in awaitClose, and is removed when the channel closes or the collector
 * cancels.
 */
package app.files.subscribe

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.files.subscribe.SubscribeFileItemsUseCase.Screen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

// Signals once at start and on every change of the MediaStore content URIs that belong to the screen
class ObserveChangesFlow(
    private val screen: Screen,
    private val useCase: SubscribeFileItemsUseCase
) : suspend (ProducerScope<Unit>) -> Unit {
    /**
     * trySend does not suspend, so onChange never blocks its thread; when the channel is closed or
     * full, the signal is dropped.
     */
    private class ChangeObserver(
        private val channel: ProducerScope<Unit>,
        handler: Handler
    ) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            channel.trySend(Unit)
        }
    }

    private class UnregisterObserverAction(
        private val useCase: SubscribeFileItemsUseCase,
        private val observer: ChangeObserver
    ): () -> Unit {
        override fun invoke() {
            useCase.contentResolver.unregisterContentObserver(observer)
        }
    }

    override suspend fun invoke(channel: ProducerScope<Unit>) {
        // The consumer can load right away instead of waiting for the first change.
        channel.trySend(Unit) // first emission
        // Observer callbacks are delivered on the main thread through this handler.
        val handler = Handler(Looper.getMainLooper())
        val observer = ChangeObserver(channel = channel, handler = handler)

        // Search watches all three collections with the same observer, and descendant
        // notifications are on, so changes to single items also signal.
        when (screen) {
            Screen.Folders -> listOf(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
            Screen.Photos -> listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            Screen.AllFiles -> listOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            Screen.Search -> listOf(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
        }.forEach { uri ->
            useCase.contentResolver.registerContentObserver(
                uri,
                true,
                observer
            )
        }

        // Unregistering here stops notifications once collection ends.
        channel.awaitClose(block = UnregisterObserverAction(useCase = useCase, observer = observer))
    }
}
