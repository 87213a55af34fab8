/*
 * Backs subscription state with three sources: the payment API, DataStore preferences, and
 * Firestore. The preferences hold the buyer's credentials and an enabled flag, and Firestore holds
 * the users and paywall collections. Flows built with flow or callbackFlow do nothing until they
 * are collected. Several methods catch errors and emit a fallback instead.
 */
package subscription

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import api.PaymentService
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import domain.SubscriptionRepository
import domain.SubscriptionRepository.PaymentStatus
import model.Credentials
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import settings.SettingsRepository
import storage.mapPreferences
import storage.updatePreferences

class SubscriptionRepositoryImpl(
    internal val api: PaymentService,
    private val dataStore: DataStore<Preferences>,
    internal val firestore: FirebaseFirestore
) : SettingsRepository, SubscriptionRepository {

    /**
     * Creates a bluesnap order for the given invoice and e-mail. The result is true only when the
     * order reports success and its subscription status equals "A".
     */
    override fun getBluesnapSubscriptionStatus(credentials: Credentials): Flow<Boolean> = flow {
        val bluesnapOrder = api.createBluesnapOrder(
            invoiceId = credentials.invoiceId,
            email = credentials.email,
            billing = "bluesnap"
        )
        emit(bluesnapOrder)
    }.map { bluesnapOrder ->
        if (bluesnapOrder.status) {
            return@map bluesnapOrder.result.subscription.status == "A"
        }

        false
    }.catch {
        // Any exception from the order call or the mapping becomes false instead of ending the
        // flow with an error.
        emit(false)
    }

    // Asks the payment server, once, for the order of a finished checkout.
    override fun getPaymentStatus(orderId: String): Flow<PaymentStatus> =
        PaymentStatusFlow(flow { PaymentStatusPoller(this@SubscriptionRepositoryImpl, orderId)(this) })
            .catch { PaymentStatusErrorHandler().handle(this, it) }

    // True only while the payment server reports the subscription active; any error is false.
    override fun saveSettings(credentials: Credentials): Flow<Boolean> =
        SubscriptionStatusFlow(flow { SubscriptionStatusFetcher(this@SubscriptionRepositoryImpl, credentials).fetch(this) })
            .catch { SubscriptionStatusErrorHandler().handle(this, it) }

    override fun observeState(): Flow<Credentials> = dataStore.mapPreferences { prefs ->
        val invoiceId = prefs[invoiceIdKey] ?: ""
        val email = prefs[userEmailKey] ?: ""
        Credentials(invoiceId, email)
    }

    /**
     * Removes every preference in this DataStore, including the credentials and the enabled flag.
     */
    override fun clearAll(): Flow<Unit> = dataStore.updatePreferences { prefs ->
        prefs.clear()
    }.map { }

    // Reads the value stored under the subscription status key name as a string.
    override fun getOldStatus(): Flow<String> = dataStore.mapPreferences { prefs ->
        prefs[stringPreferencesKey(subscriptionStatusKey.name)] ?: ""
    }.catch {
    }

    // Stores the purchase in Firestore's "users" under the buyer's e-mail; emits whether it was written.
    override fun updateSettings(credentials: Credentials): Flow<Boolean> = callbackFlow {
        CredentialsInsertion(credentials, this@SubscriptionRepositoryImpl).insert(this)
    }

    override fun getHtmlPaywall(): Flow<String> = flow {
        val collection = firestore.collection("paywall")

        val task = collection.get()
        val snapshot = task.await()
        // Only the first paywall document is read. An empty collection or a non-String html field
        // throws, and the catch below turns that into an empty string.
        val html = snapshot.documents[0].get("html") as String
        emit(html)
    }.catch {
        emit("")
    }

    /**
     * Emits the invoiceId of the first user whose email matches, or an empty string when none
     * match. A match that has no invoiceId sends nothing.
     */
    override fun getInvoiceIdByEmailFromFireStore(email: String): Flow<String> = callbackFlow {
        val task = firestore.collection("users").whereEqualTo("email", email).get()

        val listener: (QuerySnapshot) -> Unit = { snapshot ->
            if (!snapshot.isEmpty && snapshot.documents.isNotEmpty()) {
                snapshot.documents.firstOrNull()?.get("invoiceId")?.let { invoiceId: Any ->
                    trySend(invoiceId.toString())
                }
            } else {
                trySend("")
            }
        }

        task.addOnSuccessListener(listener).addOnFailureListener {
            // A failed query ends the flow with that error, and nothing here catches it.
            close(it)
        }

        // The channel stays open after a success, so this flow never completes by itself.
        // Collectors should take the first value or cancel.
        awaitClose { }
    }

    override fun setEnabled(enabled: Boolean): Flow<Unit> = dataStore.updatePreferences { prefs ->
        prefs[subscriptionStatusKey] = enabled
    }.map { }

    /**
     * An unset flag reads as false.
     */
    override fun observeEnabled(): Flow<Boolean> = dataStore.mapPreferences { prefs ->
        prefs[subscriptionStatusKey] ?: false
    }

    /**
     * Writes the e-mail and invoice id in one edit under the keys that observeState reads back.
     */
    override fun insertSetting(credentials: Credentials): Flow<Unit> = dataStore.updatePreferences { prefs ->
        prefs[userEmailKey] = credentials.email
        prefs[invoiceIdKey] = credentials.invoiceId
    }.map { }

    companion object {
        /**
         * These key names are what is stored on disk, so renaming one leaves earlier values
         * unread.
         */
        val userEmailKey = stringPreferencesKey("key_user_email")
        val invoiceIdKey = stringPreferencesKey("key_invoice_id")
        val subscriptionStatusKey = booleanPreferencesKey("key_subscription_status")
    }
}
