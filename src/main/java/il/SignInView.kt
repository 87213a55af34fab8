package il

import android.content.Intent
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import zalnovel.CommandViewState

interface SignInView : MvpView {
    @AddToEndSingle
    fun showLoading(isLoading: Boolean)

    @OneExecution
    fun launchSignIn(intent: Intent)

    /** The outcome: whether the restored subscription is active. */
    @OneExecution
    fun showRestored(isActive: Boolean)
}

open class SignInViewState : CommandViewState<SignInView>(), SignInView {
    override fun showLoading(isLoading: Boolean) =
        command("showLoading", AddToEndSingleTagStrategy::class.java) { it.showLoading(isLoading) }
    override fun launchSignIn(intent: Intent) = command("launchSignIn", OneExecutionStateStrategy::class.java) { it.launchSignIn(intent) }
    override fun showRestored(isActive: Boolean) = command("showRestored", OneExecutionStateStrategy::class.java) { it.showRestored(isActive) }
}
