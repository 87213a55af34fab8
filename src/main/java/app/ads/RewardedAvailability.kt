/*
 * Supplies the FlowFactory producer that watches the rewarded-shown preference, reading it through
 * RewardedShownReader so that an unset value comes out as false.
 */
package app.ads

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import app.main.FlowFactory
import storage.mapPreferences

class RewardedAvailability(
    val storage: DataStore<Preferences>,
) : FlowFactory<Boolean>() {
    override fun producer(): () -> Flow<Boolean> = {
        storage.mapPreferences(RewardedShownReader)
    }
}
