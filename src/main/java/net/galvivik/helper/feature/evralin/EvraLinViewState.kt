/*
 * Implements the trial paywall's Moxy view state and its provider. Each EvraLinView call becomes a
 * command with a name and one of two strategies. Display state (price, agreement text,
 * free-download button and main button colours) uses AddToEndSingleTagStrategy, so a re-attached
 * view gets the latest of each again. Dialogs, payment, navigation and closing use
 * OneExecutionStateStrategy and run only once.
 */
package net.galvivik.helper.feature.evralin

import android.text.Spanned
import androidx.fragment.app.FragmentManager
import app.evralin.feature.EvraLinView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class EvraLinViewState : CommandViewState<EvraLinView>(), EvraLinView {
    /**
     * Keeps only the latest command per tag, so each display setter is replayed with its last
     * values.
     */
    private val single = AddToEndSingleTagStrategy::class.java
    /**
     * One-shot commands run once and are then dropped from the state.
     */
    private val once = OneExecutionStateStrategy::class.java

    override fun closeDialog() = command("closeDialog", once) { it.closeDialog() }
    override fun showPlansDialog() = command("showPlansDialog", once) { it.showPlansDialog() }
    override fun setAgreementText(isVisible: Boolean, title: Spanned, hint: String) =
        command("setAgreementText", single) { it.setAgreementText(isVisible, title, hint) }
    override fun showAgreementDialog(text: String) = command("showAgreementDialog", once) { it.showAgreementDialog(text) }
    override fun dismissAgreementDialog() = command("dismissAgreementDialog", once) { it.dismissAgreementDialog() }
    override fun showFreeDownloadButton(btnText: String, orText: String, isVisible: Boolean) =
        command("showFreeDownloadButton", single) { it.showFreeDownloadButton(btnText, orText, isVisible) }
    override fun setButtonEnabledAndColors(textColor: Int, isEnabled: Boolean) =
        command("setButtonEnabledAndColors", single) { it.setButtonEnabledAndColors(textColor, isEnabled) }
    override fun showPrice(price: String) = command("showPrice", single) { it.showPrice(price) }
    override fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) =
        command("openPayment", once) { it.openPayment(contractId, redirectFrom, isDiscountAvailable) }
    /**
     * The launcher runs once, with the FragmentManager of the view it is applied to.
     */
    override fun runWithFragmentManager(launcher: (FragmentManager) -> Unit) =
        command("runWithFragmentManager", once) { it.runWithFragmentManager(launcher) }
}

// Moxy finds this class by the presenter's class name
open class `EvraLinPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new view state is returned on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = EvraLinViewState()
}
