package net.galvivik.helper.feature.imageviewer

import android.os.Bundle
import app.imageviewer.ImageViewerView
import app.main.FileListHolder
import app.main.LocalFile
import moxy.MvpPresenter

class ImageViewerPresenter(
    private val model: FileListHolder,
    arguments: Bundle
) : MvpPresenter<ImageViewerView>() {

    private val images = mutableListOf<String>()
    private val hideDeleteButton =
        arguments.getBoolean("argument_hide_delete_button")

    /**
     * Adds to any images already held. When the list is empty, every held file's path is used
     * instead.
     */
    fun loadImages(images: List<String>) {
        this.images.addAll(images)
        if (images.isEmpty()) {
            this.images += model.files
                .map(LocalFile::path)
        }
        viewState.showImages(this.images)
    }

    override fun onFirstViewAttach() {
        viewState.setDeleteButtonVisible(hideDeleteButton)
    }
}
