/*
 * The Moxy contract of the image viewer. The image list and the delete button's state are kept and
 * replayed, while scrolling, closing, the delete dialog and sharing each run once.
 */
package app.imageviewer

import android.net.Uri
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface ImageViewerView : MvpView {
    @AddToEndSingle
    fun showImages(uriList: List<String>)

    @OneExecution
    fun scrollToPage(position: Int)

    @AddToEndSingle
    fun setDeleteButtonVisible(visible: Boolean)

    @OneExecution
    fun close()

    @OneExecution
    fun showDeleteDialog(uri: Uri)

    @OneExecution
    fun shareFile(path: String)
}
