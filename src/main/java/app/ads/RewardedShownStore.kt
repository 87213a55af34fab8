/*
 * Writes the rewarded-shown flag into the preferences DataStore. Each produced flow wraps an
 * update that sets the flag to the given Boolean, and it maps the update's emissions to Unit.
 */
package app.ads

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import app.main.ParamFlowFactory
import kotlinx.coroutines.flow.map
import storage.updatePreferences

class RewardedShownStore(
    val store: DataStore<Preferences>,
) : ParamFlowFactory<Boolean, Unit>() {

    companion object {
        /**
         * RewardedShownReader uses the same key, so the writer and the reader address the same
         * entry.
         */
        val rewardedShownKey = booleanPreferencesKey("key_rewarded_video_showed")
    }

    override fun producer(): (Boolean) -> Flow<Unit> = { value ->
        store.updatePreferences {
            it[rewardedShownKey] = value
        }.map { }
    }
}
