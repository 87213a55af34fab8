/*
 * Preference edit that stamps the current wall-clock time as the timer banner's start.
 */
package entrance

import androidx.datastore.preferences.core.MutablePreferences

object StartTimerAction : (MutablePreferences) -> Unit {
    override fun invoke(editor: MutablePreferences) {
        editor[GetStateTimerBannerUseCase.STARTED_TIME_KEY] = System.currentTimeMillis()
    }
}
