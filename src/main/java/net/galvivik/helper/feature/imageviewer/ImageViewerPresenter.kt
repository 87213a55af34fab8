/*
 * Holds the viewer's image list and pushes it to the view. Delete and share clicks on a page index
 * map to that page's path, and out-of-range pages are ignored.
 */
package net.galvivik.helper.feature.imageviewer

import android.os.Bundle
import app.imageviewer.ImageViewerView
import app.main.FileListHolder
import app.main.FileItem
import android.net.Uri
import moxy.MvpPresenter

class ImageViewerPresenter(
    private val model: FileListHolder,
    arguments: Bundle
) : MvpPresenter<ImageViewerView>() {

    private val images = mutableListOf<String>()
    private val hideDeleteButton =
        arguments.getBoolean("argument_hide_delete_button")

    /**
     * Appends the given images; an empty list instead loads every path from the file list model.
     */
    fun loadImages(images: List<String>) {
        this.images.addAll(images)
        if (images.isEmpty()) {
            this.images += model.files
                .map(FileItem::path)
        }
        viewState.showImages(this.images)
    }

    override fun onFirstViewAttach() {
        viewState.setDeleteButtonVisible(hideDeleteButton)
    }

    fun onDeleteClick(page: Int) {
        images.getOrNull(page)?.let { viewState.showDeleteDialog(Uri.parse(it)) }
    }

    fun onShareClick(page: Int) {
        images.getOrNull(page)?.let(viewState::shareFile)
    }

    /** Drops the deleted images; the viewer stays at the deleted one's page, or closes when none is left. */
    fun onFileDeleted(paths: List<String>) {
        // Example: deleting b from [a, b, c] gives page 1, and the viewer shows c there; if
        // nothing matched, removeAll returns false and the view is left alone.
        val page = images.indexOfFirst { it in paths }
        if (!images.removeAll(paths)) return
        if (images.isEmpty()) {
            viewState.close()
        } else {
            viewState.showImages(images.toList())
            viewState.scrollToPage(page)
        }
    }
}
