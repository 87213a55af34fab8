package evralin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import storage.updatePreferences

class TrialFlowSwitch(
    private val useCase: ShouldShowEvraLinDialogUseCase
) : Function1<Boolean, Flow<Unit>> {

    // When the dialog is not to be shown, the current time is stored as the last shown time.
    override fun invoke(showTrial: Boolean): Flow<Unit> {
        // A true result emits once without writing, so the stored time and its one-day window stay
        // as they are.
        return if (showTrial) {
            flowOf(Unit)
        } else {
            useCase.preferences.updatePreferences { LastShownTimeWriter()(it) }.map { }
        }
    }
}
