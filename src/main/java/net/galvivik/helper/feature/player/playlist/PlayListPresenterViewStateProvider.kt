package net.galvivik.helper.feature.player.playlist

import jk.PlayListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `PlayListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new view state, never a shared one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayListViewState()
    }
}
