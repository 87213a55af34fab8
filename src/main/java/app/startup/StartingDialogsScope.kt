package app.startup

import app.launchstate.StartingState
import app.paywall.PaywallFragment
import moxy.presenterScope
import net.galvivik.helper.main.MainPresenter

/**
 * Runs the startup step picked by state. Set state before calling run, or the lateinit
 * read throws UninitializedPropertyAccessException.
 */
class StartingDialogsScope(private val presenter: MainPresenter) {

    lateinit var state: StartingState

    fun run() {

        when (state) {
            StartingState.NEED_RATE -> presenter.startingDialogs.launch(presenter.presenterScope)

            StartingState.PAYWALL_ONBOARDING -> {
                // The paywall needs a FragmentManager, so it runs through the view.
                presenter.viewState.runWithFragmentManager {
                    presenter.dialogProvider.showPaywall(it, presenter.presenterScope, "subscription_paywall_on_start_app")
                }
            }

            StartingState.PAYWALL_IAP -> {
                presenter.viewState.showFragment(PaywallFragment())
            }

            else -> {}
        }
    }
}
