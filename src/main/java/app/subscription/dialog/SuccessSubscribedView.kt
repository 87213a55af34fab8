/*
 * Commands the presenter sends to its dialog; OneExecution makes Moxy deliver each one once, with
 * no replay on reattach.
 */
package app.subscription.dialog

import android.content.Intent
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface SuccessSubscribedView : MvpView {
    @OneExecution
    fun openIntent(intent: Intent)

    @OneExecution
    fun dismissDialog()

    @OneExecution
    fun navigateToNext()
}
