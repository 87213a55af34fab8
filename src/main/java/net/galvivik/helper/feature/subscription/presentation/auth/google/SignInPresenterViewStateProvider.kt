/*
 * Gives Moxy a fresh SignInViewState that buffers commands for the Google sign-in view.
 */
package net.galvivik.helper.feature.subscription.presentation.auth.google

import il.SignInViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SignInViewState()
}
