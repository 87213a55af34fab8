package subscription

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import api.PaymentService
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import entities.Credentials
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import settings.SettingsRepository
import storage.edit
import storage.map
import storage.observe

class SubscriptionRepositoryImpl(
    private val api: PaymentService,
    private val dataStore: DataStore<Preferences>,
    private val firestore: FirebaseFirestore
) : SettingsRepository {

    override fun getBluesnapSubscriptionStatus(credentials: Credentials): Flow<Boolean> = flow {
        val bluesnapOrder = api.createBluesnapOrder(
            invoiceId = credentials.invoiceId,
            user = credentials.email,
            merchant = "bluesnap"
        )
        emit(bluesnapOrder)
    }.map { bluesnapOrder ->
        if (bluesnapOrder.status) {
            // True only for a successful order whose subscription code is "A". Any error becomes
            // false.
            return@map bluesnapOrder.result.subscription.code == "A"
        }

        false
    }.catch {
        emit(false)
    }

    override fun readString(url: String): Flow<String> = flow {
        // Polls at most 1001 times (0..1000 inclusive), 5 s apart, so the flow can run for about
        // 5005 s plus request time. Each poll emits its page HTML.
        for (i in 0..1000) {
            val response = api.checkStatus(url).data
            emit(response)
            // A response counts as good only when isError is null or false and status is 1.
            if (!((response.isError == null || response.isError == false)
                        && response.status == 1)
            ) {
                updateSettings(
                    credentials = Credentials(
                        invoiceId = "",
                        email = ""
                    )
                )
            }
            delay(5000)
        }
    }.map { response ->
        response.html
    }.catch {
        emit("")
    }

    override fun saveSettings(credentials: Credentials): Flow<Boolean> = flow {
        val subscriptionResponse = api.checkSubscriptionStatus(
            invoiceId = credentials.invoiceId,
            email = credentials.email
        )
        emit(subscriptionResponse)
    }.map { subscriptionStatus ->
        if (subscriptionStatus.status == 1
            && subscriptionStatus.isAuth == 1
            && subscriptionStatus.subscription
        ) {
            return@map true
        }
        false
    }.catch {
        emit(false)
    }

    /**
     * Missing keys read as empty strings, so a blank Credentials means nothing is stored.
     */
    override fun observeState(): Flow<Credentials> = dataStore.map { prefs ->
        val invoiceId = prefs[invoiceIdKey] ?: ""
        val email = prefs[userEmailKey] ?: ""
        Credentials(invoiceId, email)
    }

    override fun clearAll(): Flow<Unit> = dataStore.edit { prefs ->
        prefs.clear()
    }

    // Reads the value stored under the subscription status key name as a string.
    override fun getOldStatus(): Flow<String> = dataStore.map { prefs ->
        prefs[stringPreferencesKey(subscriptionStatusKey.name)] ?: ""
    }.catch {
    }

    override fun updateSettings(credentials: Credentials): Flow<Unit> = callbackFlow {
        awaitClose { }
    }

    override fun getHtmlPaywall(): Flow<String> = flow {
        val collection = firestore.collection("paywall")

        val task = collection.get()
        val snapshot = task.await()
        // Takes the first document only. An empty collection or a non-string "html" throws, and
        // the catch turns that into "".
        val html = snapshot.documents[0].get("html") as String
        emit(html)
    }.catch {
        emit("")
    }

    override fun getInvoiceIdByEmailFromFireStore(email: String): Flow<String> = callbackFlow {
        val task = firestore.collection("users").orderBy(email).get()

        // A non-empty result without "invoiceId" on its first document sends nothing.
        val listener: (QuerySnapshot) -> Unit = { snapshot ->
            if (!snapshot.isEmpty && snapshot.documents.isNotEmpty()) {
                snapshot.documents.firstOrNull()?.get("invoiceId")?.let { invoiceId: Any ->
                    trySend(invoiceId.toString())
                }
            } else {
                trySend("")
            }
        }

        // A failed query closes the flow with that error. Otherwise it stays open until the
        // collector cancels.
        task.addOnSuccessListener(listener).addOnFailureListener {
            close(it)
        }

        awaitClose { }
    }

    override fun setEnabled(enabled: Boolean): Flow<Unit> = dataStore.edit { prefs ->
        prefs[subscriptionStatusKey] = enabled
    }

    /**
     * Reads false until setEnabled has stored a value.
     */
    override fun observeEnabled(): Flow<Boolean> = dataStore.observe { prefs ->
        prefs[subscriptionStatusKey] ?: false
    }

    override fun insertSetting(credentials: Credentials): Flow<Unit> = dataStore.edit { prefs ->
        prefs[userEmailKey] = credentials.email
        prefs[invoiceIdKey] = credentials.invoiceId
    }

    /**
     * These names are persisted. Renaming one drops values already saved under it.
     */
    companion object {
        val userEmailKey = stringPreferencesKey("key_user_email")
        val invoiceIdKey = stringPreferencesKey("key_invoice_id")
        val subscriptionStatusKey = booleanPreferencesKey("key_subscription_status")
    }
}
