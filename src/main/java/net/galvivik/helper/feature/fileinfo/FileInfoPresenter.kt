/*
 * Reads the file's details from the arguments when the first view attaches and sends them to the
 * view in one call. It then sets the size and duration rows' visibility from whether those strings
 * are empty.
 */
package net.galvivik.helper.feature.fileinfo

import analytics.AnalyticsTracker
import android.os.Bundle
import fileinfo.FileInfoView
import moxy.MvpPresenter

/** File info sheet: shows the values it was opened with; empty size or duration rows are hidden. */
class FileInfoPresenter(
    private val args: Bundle,
    private val analytics: AnalyticsTracker,
) : MvpPresenter<FileInfoView>() {

    /**
     * Read when the presenter is built, and public. A missing key gives an empty path.
     */
    val path = args.getString("argument_path").orEmpty()

    override fun onFirstViewAttach() {
        val duration = args.getString("argument_duration").orEmpty()
        val size = args.getString("argument_size").orEmpty()
        viewState.showFileInfo(
            args.getString("argument_extension").orEmpty(),
            path,
            args.getString("argument_date").orEmpty(),
            args.getString("argument_weight").orEmpty(),
            duration,
            size,
            args.getInt("argument_image")
        )
        viewState.setSizeVisible(size.isNotEmpty())
        viewState.setDurationVisible(duration.isNotEmpty())
    }
}
