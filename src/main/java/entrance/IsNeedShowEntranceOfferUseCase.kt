package entrance

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import featureflags.FeatureFlags as SubscriptionInfo
import app.main.FlowFactory

class IsNeedShowEntranceOfferUseCase(
    val dataStore: DataStore<Preferences>,
    val subscriptionInfo: SubscriptionInfo,
) : FlowFactory<Boolean>() {

    /**
     * The provider reads dataStore and subscriptionInfo through this instance and builds a fresh
     * flow on each call.
     */
    override fun producer() = flow

    val flow: () -> Flow<Boolean> = EntranceOfferFlowProvider(this)

    companion object {
        val SHOWED_OFFER_KEY = booleanPreferencesKey("key_showed_entrance_offer")
    }
}
