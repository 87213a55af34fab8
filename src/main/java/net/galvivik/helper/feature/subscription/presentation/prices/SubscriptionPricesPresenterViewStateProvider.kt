package net.galvivik.helper.feature.subscription.presentation.prices

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.subscription.SubscriptionPricesViewState

// Moxy finds this class by the presenter's class name
open class `SubscriptionPricesPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a fresh view state, so presenter instances never share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SubscriptionPricesViewState()
    }
}
