package updateview

import android.content.Intent
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface UpdateView : MvpView {
    @AddToEndSingle
    fun showProgress(progress: Int)

    @AddToEndSingle
    fun showProgressLayout()

    /** Starts the write-storage (true) or the install-apps (false) permission request. */
    @OneExecution
    fun launchPermission(write: Boolean)

    @OneExecution
    fun showPermissionDialog(write: Boolean)

    @OneExecution
    fun openIntent(intent: Intent)

    @OneExecution
    fun showDownloadError()
}
