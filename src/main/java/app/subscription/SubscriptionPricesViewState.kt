/*
 * Records every SubscriptionPricesView call as a Moxy command with a strategy, so the prices
 * screen gets its state back after it reattaches. Calls that set what is shown, such as prices,
 * colours, agreement and buttons, use the tag strategy, while actions such as payment and dialogs
 * run once.
 */
package app.subscription

import android.text.Spanned
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class SubscriptionPricesViewState : CommandViewState<SubscriptionPricesView>(), SubscriptionPricesView {
    /**
     * With this strategy Moxy keeps only the newest command for each tag and replays it to a view
     * that reattaches. A recreated screen therefore shows the last prices, colours and agreement
     * without the presenter sending them again.
     */
    private val single = AddToEndSingleTagStrategy::class.java
    /**
     * With this strategy a command runs once on an attached view and is then dropped, so a
     * rotation doesn't reopen a payment or a dialog.
     */
    private val once = OneExecutionStateStrategy::class.java

    /**
     * This is one-shot, so a view that reattaches after checkout began doesn't start the payment a
     * second time.
     */
    override fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) =
        command("openPayment", once) { it.openPayment(contractId, redirectFrom, isDiscountAvailable) }
    override fun showDiscountText(text: String, visible: Boolean) = command("showDiscountText", single) { it.showDiscountText(text, visible) }
    override fun setMonthsColors(oneMonthColor: Int, oneMonthTextColor: Int, sixMonthsColor: Int, sixMonthsTextColor: Int) =
        command("setMonthsColors", single) { it.setMonthsColors(oneMonthColor, oneMonthTextColor, sixMonthsColor, sixMonthsTextColor) }
    override fun showPaywallHtml(html: String) = command("showPaywallHtml", single) { it.showPaywallHtml(html) }
    override fun hidePaywall() = command("hidePaywall", single) { it.hidePaywall() }
    override fun setAgreement(visible: Boolean, title: Spanned, hint: String) = command("setAgreement", single) { it.setAgreement(visible, title, hint) }
    override fun setButtonEnabledAndColors(color: Int, isEnabled: Boolean) =
        command("setButtonEnabledAndColors", single) { it.setButtonEnabledAndColors(color, isEnabled) }
    override fun showRestore() = command("showRestore", single) { it.showRestore() }
    override fun showRegularVersionButton() = command("showRegularVersionButton", single) { it.showRegularVersionButton() }
    override fun showAgreementDialog(text: String) = command("showAgreementDialog", once) { it.showAgreementDialog(text) }
    override fun dismissAlertDialog() = command("dismissAlertDialog", once) { it.dismissAlertDialog() }
    override fun showInfoDialog() = command("showInfoDialog", once) { it.showInfoDialog() }
    override fun closeDialog() = command("closeDialog", once) { it.closeDialog() }
    override fun showPrices(price: String, discountPrice: String) = command("showPrices", single) { it.showPrices(price, discountPrice) }
    override fun setFreeDownloadButton(btnText: String, orText: String, isVisible: Boolean) =
        command("setFreeDownloadButton", single) { it.setFreeDownloadButton(btnText, orText, isVisible) }
    override fun showCancelAnytime() = command("showCancelAnytime", single) { it.showCancelAnytime() }
}
