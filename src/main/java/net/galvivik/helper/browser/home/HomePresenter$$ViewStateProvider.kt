/*
 * Each call to getViewState builds a new HomeViewState, which Moxy uses as the presenter's view
 * state.
 */
package net.galvivik.helper.browser.home

import app.home.listeners.HomeViewState
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<*> {
        return HomeViewState()
    }

}
