package entrance

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import storage.mapPreferences
import app.main.FlowFactory

class IsFirstLaunchTimerBannerUseCase(
    val dataStore: DataStore<Preferences>,
) : FlowFactory<Boolean>() {

    /**
     * onEach runs the reset as a side effect and still passes the original value, so collectors
     * see true on the first launch.
     */
    override fun producer() = flow

    val flow: () -> Flow<Boolean> = {

        val flow = dataStore.mapPreferences(IsFirstLaunchReader)

        flow.onEach(FirstLaunchFlowFunction(this))
    }

    companion object {
        val FIRST_LAUNCH_KEY = booleanPreferencesKey("key_is_first_launch_timer_banner")
    }
}
