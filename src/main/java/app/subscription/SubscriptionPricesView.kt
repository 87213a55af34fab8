/*
 * Declares the commands the presenter sends through Moxy's view state. AddToEndSingle commands
 * keep only their latest call per method and are replayed to a reattached view, while OneExecution
 * commands run once and are not replayed, which suits navigation and dialogs.
 */
package app.subscription

import android.text.Spanned
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface SubscriptionPricesView : MvpView {

    /**
     * Runs once, so a re-created dialog does not open payment again.
     */
    @OneExecution
    fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean)

    @AddToEndSingle
    fun showDiscountText(text: String, visible: Boolean)

    @AddToEndSingle
    fun setMonthsColors(
        oneMonthColor: Int,
        oneMonthTextColor: Int,
        sixMonthsColor: Int,
        sixMonthsTextColor: Int,
    )

    @AddToEndSingle
    fun showPaywallHtml(html: String)

    @AddToEndSingle
    fun hidePaywall()

    @AddToEndSingle
    fun setAgreement(visible: Boolean, title: Spanned, hint: String)

    @AddToEndSingle
    fun setButtonEnabledAndColors(color: Int, isEnabled: Boolean)

    @AddToEndSingle
    fun showRestore()

    @AddToEndSingle
    fun showRegularVersionButton()

    /**
     * Not replayed, so the alert is not shown twice after re-creation.
     */
    @OneExecution
    fun showAgreementDialog(text: String)

    @OneExecution
    fun dismissAlertDialog()

    @OneExecution
    fun showInfoDialog()

    @OneExecution
    fun closeDialog()

    @AddToEndSingle
    fun showPrices(price: String, discountPrice: String)

    @AddToEndSingle
    fun setFreeDownloadButton(btnText: String, orText: String, isVisible: Boolean)

    @AddToEndSingle
    fun showCancelAnytime()
}
