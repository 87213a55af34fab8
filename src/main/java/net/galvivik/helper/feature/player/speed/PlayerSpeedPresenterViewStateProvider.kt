package net.galvivik.helper.feature.player.speed

import app.files.dialogs.PlayerSpeedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `PlayerSpeedPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A fresh view state is returned each call; nothing is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayerSpeedViewState()
    }
}
