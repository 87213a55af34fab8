/*
 * Gives Moxy a new BrowserViewState each time it asks for BrowserPresenter's view state.
 */
package net.galvivik.helper.browser.browser

import app.browser.presenter.BrowserViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BrowserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BrowserViewState()
}
