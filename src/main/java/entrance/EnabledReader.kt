/*
 * Reads the timer banner's enabled flag from preferences, and treats a missing value as false.
 */
package entrance

import androidx.datastore.preferences.core.Preferences

object EnabledReader : (Preferences) -> Boolean {
    override fun invoke(preferences: Preferences): Boolean {
        return preferences[GetStateTimerBannerUseCase.ENABLED_KEY] ?: false
    }
}
