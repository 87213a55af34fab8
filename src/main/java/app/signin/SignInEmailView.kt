/*
 * Defines the view contract for restoring a purchase by e-mail, plus a generic view state that
 * views extending it can reuse.
 */
package app.signin

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import zalnovel.CommandViewState

/** Restoring a purchase, by e-mail or (il.SignInView) by Google sign-in. */
interface SignInEmailView : MvpView {
    @AddToEndSingle
    fun showLoading(isLoading: Boolean)

    /** The outcome: whether the restored subscription is active. */
    @OneExecution
    fun showRestored(isActive: Boolean)
}

/**
 * Generic over V so views extending SignInEmailView can subclass it. Loading keeps only its latest
 * value for replay, while the result runs once and is then dropped.
 */
open class SignInEmailViewState<V : SignInEmailView> : CommandViewState<V>(), SignInEmailView {
    override fun showLoading(isLoading: Boolean) =
        command("showLoading", AddToEndSingleTagStrategy::class.java) { it.showLoading(isLoading) }
    override fun showRestored(isActive: Boolean) = command("showRestored", OneExecutionStateStrategy::class.java) { it.showRestored(isActive) }
}
