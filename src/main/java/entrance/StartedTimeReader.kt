/*
 * Reads the timer start time; a missing key yields 0, which means the timer never started.
 */
package entrance

import androidx.datastore.preferences.core.Preferences

object StartedTimeReader : (Preferences) -> Long {
    override fun invoke(preferences: Preferences): Long {
        return preferences[GetStateTimerBannerUseCase.STARTED_TIME_KEY] ?: 0L
    }
}
