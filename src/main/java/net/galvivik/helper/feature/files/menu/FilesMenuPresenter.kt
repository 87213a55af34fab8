package net.galvivik.helper.feature.files.menu

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.files.menu.FilesMenuView
import zalnovel.isImageExtension
import moxy.MvpPresenter

class FilesMenuPresenter(
    arguments: Bundle,
    private val helper: AnalyticsTracker
) : MvpPresenter<FilesMenuView>() {

    /**
     * A missing string argument becomes "", never null, so isImageExtension always gets a string.
     */
    private val name = arguments.getString("argument_name").orEmpty()
    private val path = arguments.getString("argument_path").orEmpty()
    private val extension = arguments.getString("argument_extension").orEmpty()
    private val position = arguments.getInt("argument_position")
    private val tabIndex = arguments.getInt("argument_tab_index")

    override fun onFirstViewAttach() {
        val isImage = isImageExtension(extension)
        if (isImage) {
            viewState.hideSecondaryActions()
        }
        // Tab 1 turns on compact mode. Only tab 0 also shows the default actions, and a missing
        // index reads as 0.
        val isRecent = tabIndex == 1
        viewState.setCompactMode(isRecent)
        if (tabIndex == 0) {
            viewState.showDefaultActions()
        }
    }
}
