/*
 * Follows the entrance offer feature flag through FlowFactory; observe and createFlow give the
 * same flow, built from the producer.
 */
package entrance

import app.main.FlowFactory
import featureflags.Feature
import featureflags.FeatureFlags
import kotlinx.coroutines.flow.Flow

/** Whether the entrance offer (and its timer banner on the home screen) is switched on. */
class IsEntranceOfferUseCase(private val featureFlags: FeatureFlags) : FlowFactory<Boolean>() {

    fun observe() = createFlow()

    override fun producer(): () -> Flow<Boolean> = { featureFlags.observeFlag(Feature.ENTRANCE_OFFER) }
}
