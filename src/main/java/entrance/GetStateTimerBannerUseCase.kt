package entrance

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlin.time.Duration.Companion.days
import storage.mapPreferences
import app.main.FlowFactory

/**
 * @return key enabled state, remaining time
 */
class GetStateTimerBannerUseCase(
    val dataStore: DataStore<Preferences>,
) : FlowFactory<Pair<Boolean, Long>>() {

    /**
     * combine emits only after both flows have emitted, then again whenever the start time or the
     * enabled flag changes.
     */
    fun observe() = createFlow()

    override fun producer(): () -> Flow<Pair<Boolean, Long>> = {

        // A timer that never started (0) hasn't run out: nothing is passed on until it starts, so
        // an observer doesn't switch the banner off between the entrance offer's two writes
        // (enabled, then the start time).
        val startedTime = dataStore.mapPreferences(StartedTimeReader)
            .filter { it != 0L }
        val remainingTime = startedTime.flatMapLatest { RemainingTimeFlowFunction(it).invoke() }

        val enabled = dataStore.mapPreferences(EnabledReader)

        combine(remainingTime, enabled, TimerBannerCombineFunction(this))
    }

    companion object {
        /**
         * One day, 86,400,000 ms.
         */
        val TIMER_DURATION = 1.days.inWholeMilliseconds
        val ENABLED_KEY = booleanPreferencesKey("key_enabled_timer_banner")
        val STARTED_TIME_KEY = longPreferencesKey("key_started_time_to_timer_banner")
    }
}
