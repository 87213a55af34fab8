/*
 * Supplies the support screen's view state. Going back, the copied message and hiding the purchase
 * text are one-shot, while openIntent is kept and replayed to views that attach later.
 */
package net.galvivik.helper.browser.settings.support

import android.content.Intent
import app.support.SupportView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `SupportPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SupportViewState()
}

class SupportViewState : CommandViewState<SupportView>(), SupportView {
    override fun navigateBack() = command("navigateBack", OneExecutionStateStrategy::class.java) { it.navigateBack() }

    override fun showCopiedMessage() = command("showCopiedMessage", OneExecutionStateStrategy::class.java) { it.showCopiedMessage() }

    override fun hidePurchaseDescription() =
        command("hidePurchaseDescription", OneExecutionStateStrategy::class.java) { it.hidePurchaseDescription() }

    /**
     * Unlike the other commands, this one stays in the state, so a view that attaches afterwards
     * receives the intent again.
     */
    override fun openIntent(intent: Intent) = command("openIntent", AddToEndSingleStrategy::class.java) { it.openIntent(intent) }
}
