/*
 * Writes the sort order as the name of its enum constant.
 */
package store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import sort.ui.SortType
import storage.updatePreferences

/** Saves the chosen sort order under sortprefs.SortTypeKey. */
class SortTypeWriter(private val dataStore: DataStore<Preferences>) {
    /**
     * Renaming a SortType constant changes the stored string. The write happens only when the
     * returned flow is collected.
     */
    fun save(sortType: SortType): Flow<Preferences> =
        dataStore.updatePreferences { it[sortprefs.SortTypeKey.key] = sortType.name }
}
