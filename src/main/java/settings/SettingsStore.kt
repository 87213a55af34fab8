/*
 * Declares flows observing all settings, one key, and network geo data.
 */
package settings

import kotlinx.coroutines.flow.Flow

interface SettingsStore {
    fun observeAll(): Flow<String>
    fun observeKey(key: String): Flow<Unit>
    fun getGeoFromNetwork(): Flow<String>
}
