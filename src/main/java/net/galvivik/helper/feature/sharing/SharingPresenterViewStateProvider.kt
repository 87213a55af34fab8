package net.galvivik.helper.feature.sharing

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.sharing.SharingViewState

// Moxy finds this provider by the presenter's class name.
class `SharingPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns its own new view state; no sharing.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SharingViewState()
    }
}
