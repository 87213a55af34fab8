/*
 * Commands the presenter sends to the file info screen. Each uses AddToEndSingle, so only the
 * latest call of each method is kept and replayed when a view attaches.
 */
package fileinfo

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface FileInfoView : MvpView {
    @AddToEndSingle
    fun showFileInfo(
        extension: String,
        path: String,
        date: String,
        weight: String,
        duration: String,
        size: String,
        image: Int
    )

    @AddToEndSingle
    fun setSizeVisible(visible: Boolean)

    @AddToEndSingle
    fun setDurationVisible(visible: Boolean)

    @AddToEndSingle
    fun showDownloadPath(path: String)
}
