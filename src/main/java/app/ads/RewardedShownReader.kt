/*
 * Maps preferences to the rewarded-shown flag, treating a missing key as false.
 */
package app.ads

import androidx.datastore.preferences.core.Preferences

object RewardedShownReader : (Preferences) -> Boolean {
    override fun invoke(preferences: Preferences): Boolean =
        preferences[RewardedShownStore.rewardedShownKey] ?: false
}
