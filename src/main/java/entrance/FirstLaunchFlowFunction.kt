/*
 * Clears the first-launch flag whenever it is seen as true, so later reads of the flag report
 * false.
 */
package entrance

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.collect
import storage.updatePreferences

class FirstLaunchFlowFunction(private val useCase: IsFirstLaunchTimerBannerUseCase) : suspend (Boolean) -> Unit {

    object ResetFirstLaunchAction : (MutablePreferences) -> Unit {
        override fun invoke(editor: MutablePreferences) {
            editor[IsFirstLaunchTimerBannerUseCase.FIRST_LAUNCH_KEY] = false
        }
    }

    override suspend operator fun invoke(isFirstLaunch: Boolean) {
        // A false value needs no update.
        if(isFirstLaunch) {
            // collect() suspends until the update flow finishes, so the caller waits for it.
            useCase.dataStore.updatePreferences(ResetFirstLaunchAction).collect()
        }
    }

}
