/*
 * Opens the dialog on request and reports trial availability by delegating to the injected use
 * case.
 */
package app.evralin.feature

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow
import navigation.DialogNavigator
import evralin.ShouldShowEvraLinDialogUseCase

/** @see EvraLinDialog */
class EvraLinNavigator(
    val presenter: ShouldShowEvraLinDialogUseCase
) : DialogNavigator {

    override fun show(fragmentManager: FragmentManager, redirectFromKey: String?) {
        // The redirect key, which may be null, goes into the fragment arguments, and the dialog is
        // added without a tag.
        EvraLinDialog().apply { arguments = bundleOf("paywall_trial_arguments_redirect_from_key" to redirectFromKey) }
            .show(fragmentManager, null)
    }

    override fun isTrialAvailable(): Flow<Boolean> = presenter.execute()
}
