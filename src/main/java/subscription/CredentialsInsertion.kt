/*
 * Saves an invoice id and email to the Firestore "users" collection and reports the outcome as a
 * Boolean on a producer channel. insert queries for users with the same email. UserUpdateHandler
 * then updates the first match or adds a new document, and CredentialsFailureListener adds one if
 * the query itself fails. insert then suspends until the producer closes.
 */
package subscription

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import model.Credentials

internal class CredentialsInsertion(
    private val credentials: Credentials,
    private val repository: SubscriptionRepositoryImpl
) {

    /**
     * Must run inside a channel-based flow builder, because awaitClose keeps the producer open
     * until its collector cancels or closes it.
     */
    suspend fun insert(producerScope: ProducerScope<Boolean>) {
        val data = mapOf(
            "invoiceId" to credentials.invoiceId,
            "email" to credentials.email
        )
        val users = repository.firestore.collection("users")
        val userTask = users.whereEqualTo("email", credentials.email).get()
        userTask
            .addOnSuccessListener(OnSuccessListener(UserUpdateHandler(users, data, producerScope)))
            .addOnFailureListener(CredentialsFailureListener(users, data, producerScope))
        producerScope.awaitClose(NoOpAction)
    }

    private class UserUpdateHandler(
        private val collection: CollectionReference,
        private val data: Map<String, String>,
        private val producer: ProducerScope<Boolean>
    ) : Function1<QuerySnapshot, Unit> {
        override fun invoke(snapshot: QuerySnapshot) {
            val docId = snapshot.firstOrNull()?.id
            if (docId == null) {
                val credentialsTask = collection.add(data)
                credentialsTask
                    .addOnSuccessListener(OnSuccessListener(SuccessSignalHandler(producer)))
                    .addOnFailureListener { producer.trySend(false) }
            } else {
                // Only the first matching document is updated; any other documents with the same
                // email are left unchanged.
                val docSnapshot = snapshot.first()
                val docId = docSnapshot.id
                val document = collection.document(docId)
                document.update(data)
                    .addOnSuccessListener(OnSuccessListener(VoidSuccessHandler(producer)))
                    .addOnFailureListener { collection.add(data) }
            }
        }
    }

    /**
     * Passed to awaitClose, so nothing extra runs when the producer closes.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }
}
