package paymentview

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface PaymentView : MvpView {
    @AddToEndSingle
    fun showLoading(isVisible: Boolean)

    @AddToEndSingle
    fun showCheckoutUrl(url: String)

    @AddToEndSingle
    fun hideCheckout()

    @OneExecution
    fun showError(msg: String)

    @OneExecution
    fun closeScreen()

    @AddToEndSingle
    fun showPaymentCompleting(isVisible: Boolean)

    @OneExecution
    fun showSubscriptionActivated(msg: String)

    @OneExecution
    fun showSuccessDialog()

    /** After a verified purchase: the trial's success dialog, or the plain activation message. */
    @OneExecution
    fun setFreeTrial(isTrial: Boolean, isPaywallTrial: Boolean)
}
