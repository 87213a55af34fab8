package subscription

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

enum class SubscriptionStatus { NONE, INACTIVE, ACTIVE }

/**
 * The subscription status of this install: NONE without stored credentials, ACTIVE while the
 * stored flag says the subscription was verified, INACTIVE otherwise.
 */
class StringProvider(private val dataStore: DataStore<Preferences>) {

    fun observeStatus(): Flow<SubscriptionStatus> = dataStore.data.map { prefs ->
        when {
            prefs[subscriptionStatusKey] == true -> SubscriptionStatus.ACTIVE
            prefs[invoiceIdKey].isNullOrEmpty() -> SubscriptionStatus.NONE
            else -> SubscriptionStatus.INACTIVE
        }
    }.distinctUntilChanged()

    /**
     * The start-up refresh: the stored status as it stands once the app has started.
     */
    fun updates(): Flow<SubscriptionStatus> = observeStatus()

    companion object {
        private val subscriptionStatusKey = booleanPreferencesKey("key_subscription_status")
        private val invoiceIdKey = stringPreferencesKey("key_invoice_id")
    }
}
