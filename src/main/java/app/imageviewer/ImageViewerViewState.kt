/*
 * Implements ImageViewerView by wrapping each call in a command tagged with the method's name and
 * given a Moxy strategy. AddToEndSingleTagStrategy keeps only the latest command per tag for
 * replay, and OneExecutionStateStrategy runs a command once without keeping it.
 */
package app.imageviewer

import android.net.Uri
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Single
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import zalnovel.CommandViewState

class ImageViewerViewState : CommandViewState<ImageViewerView>(), ImageViewerView {
    /**
     * A new showImages call replaces the earlier list for a view that reattaches.
     */
    override fun showImages(uriList: List<String>) = command("showImages", Single::class.java) { it.showImages(uriList) }
    override fun scrollToPage(position: Int) = command("scrollToPage", Once::class.java) { it.scrollToPage(position) }
    override fun setDeleteButtonVisible(visible: Boolean) = command("setDeleteButtonVisible", Single::class.java) { it.setDeleteButtonVisible(visible) }
    override fun close() = command("close", Once::class.java) { it.close() }
    override fun showDeleteDialog(uri: Uri) = command("showDeleteDialog", Once::class.java) { it.showDeleteDialog(uri) }
    override fun shareFile(path: String) = command("shareFile", Once::class.java) { it.shareFile(path) }
}
