/*
 * The two sizes are kept and replayed, the latest of each, to a view that reattaches; the path
 * result and close run once only.
 */
package downloadpath

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ChangeDownloadPathView : MvpView {
    @AddToEndSingle
    fun showPhoneFreeSize(size: String)

    @AddToEndSingle
    fun showSdcardSize(size: String, isVisible: Boolean)

    /** Tells the settings screen the chosen path (fragment result "request_key_download_path_changed"). */
    @OneExecution
    fun sendPathChanged(path: String)

    @OneExecution
    fun close()
}
