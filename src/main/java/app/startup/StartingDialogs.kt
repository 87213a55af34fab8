/*
 * Hands out the start-up state flow to one caller only, and runs a new StartingDialogsScope over
 * the presenter for each state it emits; launch only forwards to States.
 */
package app.startup

import app.launchstate.StartingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onEach
import net.galvivik.helper.main.MainPresenter

/**
 * The start-up dialogs of the main screen: the step the app's state calls for runs once per
 * presenter, however often the screen resumes.
 */
class StartingDialogs(private val presenter: MainPresenter, private val states: States) {

    /** Decides the start-up step and runs the rate request. */
    interface States {
        fun observe(): Flow<StartingState>
        fun launch(scope: CoroutineScope)
    }

    private var started = false

    fun observe(): Flow<StartingState> {
        // Later calls get an empty flow. The flag is set when the flow is handed out, not when it
        // is collected, so a first flow that is never collected still uses up the one turn.
        if (started) return emptyFlow()
        started = true
        return states.observe().onEach { StartingDialogsScope(presenter).apply { state = it }.run() }
    }

    fun launch(scope: CoroutineScope) = states.launch(scope)
}
