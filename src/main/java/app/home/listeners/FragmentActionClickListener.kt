package app.home.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.evralin.feature.EvraLinDialog
import app.subscription.dialog.SuccessSubscribedDialog

/**
 * type picks host and action: 0 HomeFragment, 1 EvraLinDialog, 2 SuccessSubscribedDialog; any
 * other type does nothing.
 * A mismatched fragment makes the cast throw.
 */
class FragmentActionClickListener(
    private val type: Int,
    private val fragment: Fragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment as HomeFragment
                fragment.presenter.viewState.setSearchText("")
            }

            1 -> {
                fragment as EvraLinDialog
                val presenter = fragment.presenter
                // The decline is stored before the dialog closes.
                presenter.trialRepository.markDeclined()
                presenter.viewState.closeDialog()
            }

            2 -> {
                fragment as SuccessSubscribedDialog
                fragment.presenter.viewState.dismissDialog()
            }
        }
    }
}
