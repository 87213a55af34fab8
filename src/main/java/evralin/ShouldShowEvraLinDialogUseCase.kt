/*
 * Produces a Boolean flow telling whether the trial dialog should show. The paywall trial flag and
 * the stored last-shown time are combined through TrialWindowCheck; each result then goes through
 * flatMapThrough with TrialFlowSwitch, which stores the current time on false. markDeclined
 * backdates that time by one trial duration.
 */
package evralin

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import featureflags.Feature
import featureflags.FeatureFlags
import zalnovel.flatMapThrough
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import storage.mapPreferences
import storage.updatePreferences
import usecase.FlowUseCase
import kotlin.time.Duration.Companion.days

class ShouldShowEvraLinDialogUseCase(
    val preferences: DataStore<Preferences>,
    val featureFlags: FeatureFlags
) : FlowUseCase<Boolean>() {

    override fun producer() = TrialFlowFactory()

    /**
     * The trial was declined: its window ends now. Written in its own scope, so the paywall that
     * closes right after doesn't cancel it.
     */
    fun markDeclined() {
        // Backdating by exactly TRIAL_DURATION makes lastShown plus TRIAL_DURATION equal the write
        // time, so the strict check in TrialWindowCheck is false afterwards.
        preferences.updatePreferences { it[LAST_SHOWN_KEY] = System.currentTimeMillis() - TRIAL_DURATION }
            .launchIn(CoroutineScope(Dispatchers.IO))
    }

    inner class TrialFlowFactory : () -> Flow<Boolean> {

        override fun invoke(): Flow<Boolean> {
            val trialFlag = featureFlags.observeFlag(Feature.PAYWALL_TRIAL)
            val lastShownTimeFlow = preferences.mapPreferences(LastShownTimeReader())
            return combine(
                trialFlag,
                lastShownTimeFlow,
                ::TrialWindowCheck
            ).flatMapThrough(TrialFlowSwitch(this@ShouldShowEvraLinDialogUseCase))
        }
    }


    companion object {
        /**
         * One day, 86,400,000 milliseconds, added to the last-shown time to end the window.
         */
        val TRIAL_DURATION = 1.days.inWholeMilliseconds
        val LAST_SHOWN_KEY = longPreferencesKey("key_paywall_last_time_shown_for_the_trial")
    }
}
