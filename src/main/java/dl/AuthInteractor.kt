/*
 * Looks up the invoice id stored for an e-mail and, when one is found, saves it with the e-mail as
 * credentials. It then emits the next status update and completes.
 */
package dl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import model.Credentials
import subscription.StringProvider
import subscription.SubscriptionRepositoryImpl
import subscription.SubscriptionStatus

/**
 * Restores a purchase by the e-mail the user signed in with: the invoice stored for it in
 * Firestore's "users" becomes this install's credentials, then the status is checked again with
 * the payment server.
 */
class AuthInteractor(
    private val repository: SubscriptionRepositoryImpl,
    private val status: StringProvider,
) {
    fun restore(email: String): Flow<SubscriptionStatus> = flow {
        val invoiceId = repository.getInvoiceIdByEmailFromFireStore(email).first()
        // An empty id stores nothing, but the status update is still awaited, so the caller always
        // gets one status.
        if (invoiceId.isNotEmpty()) repository.insertSetting(Credentials(invoiceId, email)).collect()
        emitAll(status.updates().take(1))
    }
}
