/*
 * Moxy contract for the sharing screen. showSharing and close run once; the file list, progress,
 * error and title keep their latest value for a re-attached view.
 */
package app.sharing

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

internal interface SharingView : MvpView {

    @OneExecution
    fun showSharing(requestKey: String, paths: List<String>)

    @AddToEndSingle
    fun showFiles(sharingFileViewObjects: List<SharingFileViewObject>)

    @AddToEndSingle
    fun hideProgress()

    @OneExecution
    fun close()

    @AddToEndSingle
    fun showError(error: String)

    @AddToEndSingle
    fun showTitle(title: String)
}
