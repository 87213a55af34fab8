/*
 * Stores the player's background-listening flag in the preferences DataStore. Reads map a missing
 * key to true, and writes store the given value under the same key.
 */
package app.player.menu

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import storage.mapPreferences
import storage.updatePreferences

/**
 * The player's background-listening setting: the menu shows and changes it, the player reads it.
 * On by default.
 */
class PlayerMenuSource(private val preferencesStore: DataStore<Preferences>) {

    fun observeBackgroundListening(): Flow<Boolean> =
        preferencesStore.mapPreferences { it[BACKGROUND_LISTENING_KEY] ?: true }

    fun setBackgroundListening(enabled: Boolean): Flow<Preferences> =
        preferencesStore.updatePreferences { it[BACKGROUND_LISTENING_KEY] = enabled }

    companion object {
        /**
         * The key is public so other code can read the same preference; renaming its string would
         * leave any stored value unread.
         */
        val BACKGROUND_LISTENING_KEY = booleanPreferencesKey("key_player_background_listening")
    }
}
