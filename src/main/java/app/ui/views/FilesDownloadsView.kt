/*
 * Commands the presenter sends to the downloads screen; each is OneExecution, so Moxy delivers it
 * once rather than replaying it.
 */
package app.ui.views

import android.content.Intent
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface FilesDownloadsView : MvpView {

    @OneExecution
    fun startActivityFromIntent(intent: Intent)

    @OneExecution
    fun finishView()

    @OneExecution
    fun showNoFiles()

    @OneExecution
    fun showDownloadsList()
}
