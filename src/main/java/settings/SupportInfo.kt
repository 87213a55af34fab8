package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import storage.mapPreferences

/**
 * What support needs to find this install's purchase: the stored invoice id, empty without one.
 */
class SupportInfo(private val dataStore: DataStore<Preferences>) {
    fun observeText(): Flow<String> = dataStore.mapPreferences { it[invoiceIdKey].orEmpty() }

    private companion object {
        val invoiceIdKey = stringPreferencesKey("key_invoice_id")
    }
}
