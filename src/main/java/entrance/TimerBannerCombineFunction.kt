/*
 * Merges remaining milliseconds with the enabled flag into the banner state; once time is up, it
 * stores the banner as disabled and reports false.
 */
package entrance

import kotlinx.coroutines.flow.collect
import storage.updatePreferences

class TimerBannerCombineFunction(private val useCase: GetStateTimerBannerUseCase) : suspend (Long, Boolean) -> Pair<Boolean, Long> {

    override suspend fun invoke(remainingMillis: Long, enabled: Boolean): Pair<Boolean, Long> =
        if(remainingMillis > 0) {
            enabled to remainingMillis
        } else {
            // The timer has run out, so the banner gets switched off
            useCase.dataStore.updatePreferences(DisableTimerBannerAction).collect()
            // Zero or negative remaining time lands here and is passed on unchanged.
            false to remainingMillis
        }
}
