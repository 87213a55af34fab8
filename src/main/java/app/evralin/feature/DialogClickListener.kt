package app.evralin.feature

import android.view.View
import entranceoffer.EntranceOfferDialog
import moxy.MvpAppCompatDialogFragment

class DialogClickListener(
    val fragment: MvpAppCompatDialogFragment,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 expects EvraLinDialog and any other value expects EntranceOfferDialog, so a
        // mismatched fragment fails the cast on click.
        when (type) {
            0 -> (fragment as EvraLinDialog).presenter.viewState.closeDialog()
            else -> (fragment as EntranceOfferDialog).presenter.viewState.closeDialog()
        }
    }
}
