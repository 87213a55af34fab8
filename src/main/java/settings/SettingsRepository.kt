package settings

import jh.a0_2
import jh.b_2
import jh.t_2
import jh.u0_2
import kotlinx.coroutines.flow.Flow
import model.Credentials

interface SettingsRepository {
    fun loadSettings(credentials: Credentials): t_2
    fun readString(key: String): t_2
    fun saveSettings(credentials: Credentials): t_2
    fun observeState(): a0_2
    fun clearAll(): u0_2
    fun fetchLatest(): t_2
    fun updateSettings(credentials: Credentials): b_2
    fun refresh(): t_2
    fun deleteKey(key: String): b_2
    fun setEnabled(enabled: Boolean): u0_2
    /**
     * Only this method returns a typed Flow. The others return the jh types.
     */
    fun observeEnabled(): Flow<Boolean>
    fun insertSetting(credentials: Credentials): u0_2
}
