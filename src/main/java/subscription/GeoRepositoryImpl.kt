/*
 * Keeps a geo code in DataStore preferences and also fetches one from the network. Reads go
 * through GeoCodeMapper and writes go through GeoCodeEditor. Both use the companion key, so all
 * three must agree on it.
 */
package subscription

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import api.GeoService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import settings.SettingsStore
import kotlinx.coroutines.flow.map
import storage.mapPreferences
import storage.updatePreferences

class GeoRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
    private val geoApi: GeoService
) : SettingsStore {

    override fun observeAll(): Flow<String> = dataStore.mapPreferences(GeoCodeMapper)

    override fun observeKey(geoCode: String): Flow<Unit> = dataStore.updatePreferences { GeoCodeEditor(geoCode)(it) }.map { }

    /**
     * Each collection calls fetchGeo once, and any failure reaches the collector uncaught.
     */
    override fun getGeoFromNetwork(): Flow<String> = flow {
        geoFromNetworkCoroutine(geoApi)
    }

    companion object {
        val geoCodeKey = stringPreferencesKey("key_geo_code")
    }
}
