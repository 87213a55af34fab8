package preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import storage.mapPreferences

enum class SettingKey { REMOVE_DUPLICATES }

/** On/off settings stored in the app's DataStore; one never set reads as off. */
class SettingsRepository(private val dataStore: DataStore<Preferences>) {
    fun observe(key: SettingKey): Flow<Boolean> =
        dataStore.mapPreferences { it[booleanPreferencesKey("key_setting_${key.name.lowercase()}")] ?: false }
}
