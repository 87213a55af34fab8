/*
 * Opens all plans through the view's fragment manager, then closes the dialog, in that order.
 */
package app.evralin.feature

import android.view.View

class PaywallCloseListener(val dialog: EvraLinDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.presenter.viewState.apply {
            runWithFragmentManager(ViewAllPlansLauncher)
            closeDialog()
        }
    }
}
