/*
 * Declares the sign-in sheet's view and its Moxy state, which adds these commands to the e-mail
 * ones it inherits. Every command here is one-shot: it runs once, on the view attached at the time
 * or the next one to attach, and is not replayed after that.
 */
package il

import android.content.Intent
import app.signin.SignInEmailView
import app.signin.SignInEmailViewState
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.alias.OneExecution

/** The sign-in sheet: Google sign-in in place, or sign-in by e-mail in its own dialog. */
interface SignInView : SignInEmailView {
    @OneExecution
    fun launchSignIn(intent: Intent)

    /** Opens sign-in by e-mail. */
    @OneExecution
    fun startSignIn()

    @OneExecution
    fun close()
}

class SignInViewState : SignInEmailViewState<SignInView>(), SignInView {
    override fun launchSignIn(intent: Intent) = command("launchSignIn", OneExecutionStateStrategy::class.java) { it.launchSignIn(intent) }
    override fun startSignIn() = command("startSignIn", OneExecutionStateStrategy::class.java) { it.startSignIn() }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
