/*
 * Records SuccessSubscribedView calls as one-shot Moxy commands. Opening the intent, dismissing
 * and moving on each reach an attached view once and are not replayed when it reattaches.
 */
package app.subscription.dialog

import android.content.Intent
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class SuccessSubscribedViewState : CommandViewState<SuccessSubscribedView>(), SuccessSubscribedView {
    private val once = OneExecutionStateStrategy::class.java

    override fun openIntent(intent: Intent) = command("openIntent", once) { it.openIntent(intent) }
    override fun dismissDialog() = command("dismissDialog", once) { it.dismissDialog() }
    override fun navigateToNext() = command("navigateToNext", once) { it.navigateToNext() }
}
