/*
 * Preference edit that stores false under the timer banner's enabled key, switching the banner
 * off.
 */
package entrance

import androidx.datastore.preferences.core.MutablePreferences

object DisableTimerBannerAction : (MutablePreferences) -> Unit {
    override fun invoke(editor: MutablePreferences) {
        editor[GetStateTimerBannerUseCase.ENABLED_KEY] = false
    }
}
