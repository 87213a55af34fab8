/*
 * Maps the entrance-offer decision to a flow of the answer: true goes through
 * MarkShownOnEnableFunction, which builds the update flow for MarkEntranceOfferShown, while false
 * is emitted as is.
 */
package entrance

import zalnovel.flatMapThrough
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import storage.updatePreferences

class EntranceOfferFlowFunction(private val useCase: IsNeedShowEntranceOfferUseCase) : suspend (Boolean) -> Flow<Boolean> {

    class MarkShownOnEnableFunction(private val useCase: IsNeedShowEntranceOfferUseCase) : (Boolean) -> Flow<Unit> {
        override fun invoke(value: Boolean): Flow<Unit> {
            // Each emission of the update flow is mapped to Unit.
            return useCase.dataStore.updatePreferences(MarkEntranceOfferShown).map { }
        }
    }

    override suspend fun invoke(isNeeded: Boolean): Flow<Boolean> {
        return if (isNeeded) {
            flowOf(true).flatMapThrough(MarkShownOnEnableFunction(useCase))
        } else {
            // No preference update is made on this branch.
            flowOf(false)
        }
    }
}
