/*
 * Reads the first-launch flag; a missing key counts as a first launch.
 */
package entrance

import androidx.datastore.preferences.core.Preferences

object IsFirstLaunchReader : (Preferences) -> Boolean {
    override fun invoke(preferences: Preferences): Boolean = preferences[IsFirstLaunchTimerBannerUseCase.FIRST_LAUNCH_KEY] ?: true
}
