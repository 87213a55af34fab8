package subscription

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

enum class SubscriptionStatus { NONE, INACTIVE, ACTIVE }

/**
 * The subscription status of this install: NONE without stored credentials, ACTIVE while the
 * stored flag says the subscription was verified, INACTIVE otherwise.
 */
class StringProvider(
    private val dataStore: DataStore<Preferences>,
    private val repository: SubscriptionRepositoryImpl,
) {

    fun observeStatus(): Flow<SubscriptionStatus> = dataStore.data.map { prefs ->
        when {
            prefs[subscriptionStatusKey] == true -> SubscriptionStatus.ACTIVE
            prefs[invoiceIdKey].isNullOrEmpty() -> SubscriptionStatus.NONE
            else -> SubscriptionStatus.INACTIVE
        }
    }.distinctUntilChanged()

    /**
     * The start-up refresh: the stored purchase is verified again with the payment server (its
     * BlueSnap or Robokassa subscription), the flag is stored from that answer, then the status
     * is followed.
     */
    fun updates(): Flow<SubscriptionStatus> = flow {
        val credentials = repository.observeState().first()
        val active = credentials.invoiceId.isNotEmpty() &&
            (repository.getBluesnapSubscriptionStatus(credentials).first() || repository.saveSettings(credentials).first())
        repository.setEnabled(active).collect()
        emitAll(observeStatus())
    }

    companion object {
        private val subscriptionStatusKey = booleanPreferencesKey("key_subscription_status")
        private val invoiceIdKey = stringPreferencesKey("key_invoice_id")
    }
}
