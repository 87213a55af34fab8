package net.galvivik.helper.feature.files.menu

import android.os.Bundle
import analytics.AnalyticsTracker
import files.menu.FilesMenuView
import zalnovel.FileTypes
import moxy.MvpPresenter

class FilesMenuPresenter(
    arguments: Bundle,
    val analytics: AnalyticsTracker
) : MvpPresenter<FilesMenuView>() {

    /**
     * A missing string argument becomes "", never null, so FileTypes.isImage always gets a string.
     * Read by the row click listeners.
     */
    val name = arguments.getString("argument_name").orEmpty()
    val path = arguments.getString("argument_path").orEmpty()
    val extension = arguments.getString("argument_extension").orEmpty()
    val position = arguments.getInt("argument_position")
    val tabIndex = arguments.getInt("argument_tab_index")

    override fun onFirstViewAttach() {
        val isImage = FileTypes.isImage(extension)
        if (isImage) {
            viewState.hideShareButton()
        }
        // Only tab 1 (videos) shows the convert row; a missing index reads as 0. Tab 0 keeps the
        // default rows.
        val isVideoTab = tabIndex == 1
        viewState.setConvertVisible(isVideoTab)
    }
}
