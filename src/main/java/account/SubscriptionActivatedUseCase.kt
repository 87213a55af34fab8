/*
 * Keeps a single true/false flag in Preferences DataStore under shownKey. save writes it through
 * updatePreferences and maps whatever that flow emits to Unit.
 */
package account

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import storage.updatePreferences

/** Whether the user has already been told that the subscription is active. */
class SubscriptionActivatedUseCase(private val dataStore: DataStore<Preferences>) {

    /**
     * Callers learn only that the write emitted, not the resulting preferences.
     */
    fun save(shown: Boolean): Flow<Unit> = dataStore.updatePreferences { it[shownKey] = shown }.map { }

    private companion object {
        /**
         * Stored values are found by this key string, so renaming it leaves any flag saved earlier
         * unread.
         */
        val shownKey = booleanPreferencesKey("key_subscription_activated_shown")
    }
}
