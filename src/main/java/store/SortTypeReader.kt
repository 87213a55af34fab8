package store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.files.subscribe.SortOrderReader
import app.files.subscribe.SortTypeFlow
import kotlinx.coroutines.flow.Flow
import sort.ui.SortType
import storage.mapPreferences

/** Reads the stored sort order (DATE_DESC until one is chosen). */
class SortTypeReader(private val dataStore: DataStore<Preferences>) {
    fun observeSortType(): Flow<SortType> = SortTypeFlow(dataStore.mapPreferences(SortOrderReader))
}
