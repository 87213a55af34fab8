/*
 * Reads and writes the theme mode as an int in DataStore preferences.
 */
package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import storage.updatePreferences

/**
 * The chosen theme: 0 light, 1 dark, 2 as the system.
 */
class ThemeSettings(private val dataStore: DataStore<Preferences>) {

    /**
     * With no stored value the mode is 0. Changes to other preferences would repeat the same mode,
     * so those repeats are dropped.
     */
    fun themeModes(): Flow<Int> = dataStore.data.map { it[themeKey] ?: 0 }.distinctUntilChanged()

    /**
     * Nothing is written until the returned flow is collected.
     */
    fun setTheme(mode: Int): Flow<Preferences> = dataStore.updatePreferences { it[themeKey] = mode }

    companion object {
        private val themeKey = intPreferencesKey("key_theme")
    }
}
