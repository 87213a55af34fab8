/*
 * Supplies a new LoginViewState as the view state for LoginPresenter whenever the framework asks
 * for one.
 */
package net.galvivik.helper.browser.login

import loginview.LoginViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LoginViewState()
}
