/*
 * Firestore add-success callback that sends true on the producer channel and ignores the returned
 * document reference.
 */
package subscription

import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.channels.ProducerScope

internal class SuccessSignalHandler(
    private val continuation: ProducerScope<in Boolean>
) : Function1<DocumentReference, Unit> {

    override fun invoke(result: DocumentReference) {
        continuation.trySend(true)
    }
}
