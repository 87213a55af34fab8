package net.galvivik.helper.feature.subscription.presentation.payment.dialogs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.subscription.dialog.SuccessSubscribedViewState

// Moxy finds this class by the presenter's class name
open class `SuccessSubscribedPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a fresh view state, so presenter instances never share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SuccessSubscribedViewState()
    }
}
