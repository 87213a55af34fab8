package net.galvivik.helper.feature.player.menu

import app.playermenu.PlayerMenuViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `PlayerMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on every call; none is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayerMenuViewState()
    }
}
