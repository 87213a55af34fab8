package app.home.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.evralin.feature.EvraLinDialog
import zalnovel.startSubscription

/**
 * type picks the host: 0 means HomeFragment, any other value means EvraLinDialog. A fragment
 * of another class makes the cast throw ClassCastException.
 */
class HomeAndPaywallClickListener(
    private val type: Int,
    private val fragment: Fragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment as HomeFragment
                val presenter = fragment.presenter
                presenter.viewState.runAction(GoToFacebookAction(presenter))
            }

            else -> {
                fragment as EvraLinDialog
                val presenter = fragment.presenter
                presenter.viewState.startSubscription(presenter.product, "subscription_start_trial_click", false)
                presenter.viewState.closeDialog()
            }
        }
    }
}
