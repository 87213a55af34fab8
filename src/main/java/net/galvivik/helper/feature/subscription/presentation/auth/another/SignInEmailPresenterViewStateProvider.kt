/*
 * Gives Moxy a new SignInEmailViewState, typed for SignInEmailView, to buffer the commands sent to
 * the e-mail sign-in view.
 */
package net.galvivik.helper.feature.subscription.presentation.auth.another

import app.signin.SignInEmailView
import app.signin.SignInEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SignInEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SignInEmailViewState<SignInEmailView>()
}
