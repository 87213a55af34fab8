/*
 * Handles a click for one of three hosts, each branch casting the fragment and acting through its
 * presenter. The branches either log and then open the duplicates tutorial, dismiss the agreement
 * dialog, or show an info dialog before closing the prices dialog.
 */
package app.home.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.evralin.feature.EvraLinDialog
import app.subscription.SubscriptionPricesDialog

/**
 * type picks the host: 0 HomeFragment, 1 EvraLinDialog, anything else
 * SubscriptionPricesDialog. A fragment of another class makes the cast throw.
 */
class TutorialClickListener(
    private val type: Int,
    private val fragment: Fragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment as HomeFragment
                val presenter = fragment.presenter
                // The event is logged with an empty parameter map before the tutorial opens.
                presenter.analytics.logEvent("remove_duplicates_tutorial_click", emptyMap())
                presenter.viewState.openRemoveDuplicatesTutorial()
            }

            1 -> {
                fragment as EvraLinDialog
                fragment.presenter.viewState.dismissAgreementDialog()
            }

            else -> {
                fragment as SubscriptionPricesDialog
                val presenter = fragment.presenter
                // Both calls go through the same view state: the info dialog is requested first,
                // and then the prices dialog closes.
                presenter.viewState.showInfoDialog()
                presenter.viewState.closeDialog()
            }
        }
    }
}
