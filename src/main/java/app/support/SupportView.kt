/*
 * Lists the commands the support presenter sends to its screen. The one-shot commands run once,
 * while openIntent stays queued and replays when the view reattaches.
 */
package app.support

import android.content.Intent
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Support View to communicate with Presenter
 */
interface SupportView : MvpView {
    @OneExecution
    fun navigateBack()

    @OneExecution
    fun showCopiedMessage()

    @OneExecution
    fun hidePurchaseDescription()

    @AddToEndSingle
    fun openIntent(intent: Intent)
}
