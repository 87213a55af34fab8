package app.ads

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import app.main.FlowFactory
import preferences.observePreference

class RewardedAvailability(
    val storage: DataStore<Preferences>,
) : FlowFactory<Boolean>() {
    /**
     * Emits the stored flag via RewardedShownReader, so an unset key emits false.
     */
    override val factory: () -> Flow<Boolean> = {
        storage.observePreference(RewardedShownReader)
    }
}
