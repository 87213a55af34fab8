package paymentview

import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class PaymentViewState : CommandViewState<PaymentView>(), PaymentView {
    private val single = AddToEndSingleTagStrategy::class.java
    private val once = OneExecutionStateStrategy::class.java

    override fun showLoading(isVisible: Boolean) = command("showLoading", single) { it.showLoading(isVisible) }
    override fun showCheckoutUrl(url: String) = command("showCheckoutUrl", single) { it.showCheckoutUrl(url) }
    override fun hideCheckout() = command("hideCheckout", single) { it.hideCheckout() }
    override fun showError(msg: String) = command("showError", once) { it.showError(msg) }
    override fun closeScreen() = command("closeScreen", once) { it.closeScreen() }
    override fun showPaymentCompleting(isVisible: Boolean) = command("showPaymentCompleting", single) { it.showPaymentCompleting(isVisible) }
    override fun showSubscriptionActivated(msg: String) = command("showSubscriptionActivated", once) { it.showSubscriptionActivated(msg) }
    override fun showSuccessDialog() = command("showSuccessDialog", once) { it.showSuccessDialog() }
    override fun setFreeTrial(isTrial: Boolean, isPaywallTrial: Boolean) = command("setFreeTrial", once) { it.setFreeTrial(isTrial, isPaywallTrial) }
}
