package net.galvivik.helper.feature.subscription.presentation.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import paymentview.PaymentViewState

/**
 * Supplies the Moxy view state of [PaymentPresenter].
 *
 */
@Suppress("TooManyFunctions")
open class `PaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Creates fresh Moxy 'View State'.
     */
    override fun getViewState(): MvpViewState<out MvpView> = PaymentViewState()
}
