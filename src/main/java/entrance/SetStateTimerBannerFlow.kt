/*
 * Follows the enabled update: when enabling, it applies StartTimerAction to stamp the start time;
 * when disabling, it emits Unit and leaves preferences alone.
 */
package entrance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import storage.updatePreferences

class SetStateTimerBannerFlow(
    private val enabled: Boolean,
    private val useCase: SetStateTimerBannerUseCase,
) : suspend (Unit) -> Flow<Unit> {

    override suspend operator fun invoke(value: Unit): Flow<Unit> =
        if(enabled) useCase.dataStore.updatePreferences(StartTimerAction).map { } else flowOf(Unit)
}
