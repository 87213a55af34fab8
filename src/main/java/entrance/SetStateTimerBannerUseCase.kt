/*
 * Stores the enabled flag for the timer banner, then runs SetStateTimerBannerFlow, which also
 * stamps the start time when enabling.
 */
package entrance

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest
import storage.updatePreferences
import app.main.ParamFlowFactory

/**
 * @param [enabled] Value to set
 * @return Flow that emit on completing updating
 **/
class SetStateTimerBannerUseCase(
    val dataStore: DataStore<Preferences>,
) : ParamFlowFactory<Boolean, Unit>() {

    fun execute(status: Boolean) = createFlow(status)

    /**
     * The start-time step waits for each emission of the enabled update, and flatMapLatest cancels
     * an unfinished step when a newer emission arrives.
     */
    override fun producer(): (Boolean) -> Flow<Unit> = { enabled: Boolean ->
        dataStore.updatePreferences(SetEnabledAction(enabled)).map { }
            .flatMapLatest { SetStateTimerBannerFlow(enabled, this@SetStateTimerBannerUseCase)(it) }
    }
}
