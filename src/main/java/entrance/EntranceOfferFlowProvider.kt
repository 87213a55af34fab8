/*
 * Zips the stored shown flag with the ENTRANCE_OFFER feature flag and passes each combined answer
 * to EntranceOfferFlowFunction.
 */
package entrance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.zip
import storage.mapPreferences
import featureflags.Feature

class EntranceOfferFlowProvider(private val useCase: IsNeedShowEntranceOfferUseCase) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> {
        val offerFlow = useCase.subscriptionInfo.observeFlag(Feature.ENTRANCE_OFFER)
        val shownOfferFlow = useCase.dataStore.mapPreferences(IsEntranceOfferShownReader)

        // zip pairs emissions in order, so a new value on either side waits for a value from the
        // other side.
        return shownOfferFlow.zip(offerFlow, EntranceOfferNeededCombiner())
            .flatMapLatest { EntranceOfferFlowFunction(useCase).invoke(it) }
    }
}
