/*
 * Supplies Moxy with a new PlayerViewState for the media player presenter each time a view state
 * is requested.
 */
package net.galvivik.helper.feature.player

import app.player.ui.PlayerViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name.
class `MediaPlayerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PlayerViewState()
    }
}
