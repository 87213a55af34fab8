/*
 * Handles a failed Firestore task by adding the payload to the given collection as a new document.
 */
package subscription

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import kotlinx.coroutines.channels.ProducerScope

internal class CredentialsFailureListener(
    private val subscription: CollectionReference,
    private val payload: Map<String, String>,
    private val continuation: ProducerScope<Boolean>
) : OnFailureListener {

    override fun onFailure(error: Exception) {
        // A successful add sends true through SuccessSignalHandler and a failed add sends false;
        // trySend does not suspend, so it can run inside a task callback.
        subscription
            .add(payload)
            .addOnSuccessListener(OnSuccessListener(SuccessSignalHandler(continuation)))
            .addOnFailureListener { continuation.trySend(false) }
    }
}
