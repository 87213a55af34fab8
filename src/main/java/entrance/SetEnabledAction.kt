/*
 * Preference edit that stores the given value as the timer banner's enabled flag.
 */
package entrance

import androidx.datastore.preferences.core.MutablePreferences

class SetEnabledAction(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(editor: MutablePreferences) {
        editor[GetStateTimerBannerUseCase.ENABLED_KEY] = enabled
    }
}
