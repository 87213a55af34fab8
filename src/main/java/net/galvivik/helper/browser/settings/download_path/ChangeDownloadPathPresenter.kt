/*
 * Backs the download path dialog. It picks a phone location and an SD card location from the
 * storage paths and shows their free space. When the user makes a choice, it checks the path and
 * passes it back before closing.
 */
package net.galvivik.helper.browser.settings.download_path

import android.content.Context
import analytics.AnalyticsTracker
import com.example.savefromNew.R
import downloadpath.ChangeDownloadPathView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import zalnovel.formatSize
import moxy.MvpPresenter
import moxy.presenterScope
import storage.Storage
import java.io.File

class ChangeDownloadPathPresenter(
        private val context: Context,
        private val analytics: AnalyticsTracker,
        private val storage: Storage
) : MvpPresenter<ChangeDownloadPathView>() {

    private val phoneDownloadPath : String
    private val sdcardDownloadPath : String

    /**
     * The first storage path is taken as the phone and the last as the SD card. With no paths, the
     * phone falls back to the external storage root and the SD card path stays empty.
     */
    init {
        val phoneFilePath = storage.getStoragePaths()?.firstOrNull()
        if (phoneFilePath == null)
            phoneDownloadPath = storage.getExternalStorageRoot()
        else
            phoneDownloadPath = phoneFilePath

        val sdcardFilePath = storage.getStoragePaths()?.lastOrNull()
        if (sdcardFilePath == null)
            sdcardDownloadPath = ""
        else
            sdcardDownloadPath = sdcardFilePath
    }

    override fun onFirstViewAttach() {
        viewState.showPhoneFreeSize(
                context.getString(R.string.download_path_free_size, File(phoneDownloadPath).freeSpace.formatSize())
        )

        // With a single storage path both fields hold the same entry, so the SD card row is shown
        // only when there are at least two paths and the SD path is non-empty.
        if (storage.getStoragePaths().orEmpty().size > 1 && sdcardDownloadPath.isNotEmpty()) {
            viewState.showSdcardSize(
                    context.getString(R.string.download_path_free_size, File(sdcardDownloadPath).freeSpace.formatSize()), isVisible = true
            )
        } else {
            viewState.showSdcardSize("", isVisible = false)
        }

        analytics.track("settings_download_path_option", emptyMap())
    }

    /**
     * Saves the chosen storage as the download path: the phone's default download folder, or the
     * SD card; the settings screen gets the saved path as a fragment result.
     */
    fun onPathSelected(isSdcard: Boolean) {
        // The phone choice uses the default download folder, not phoneDownloadPath, which serves
        // only for the free-space figure.
        val path = if (isSdcard) sdcardDownloadPath else storage.getDefaultDownloadPath()
        // Every emission of the availability flow sends the path and closes the view. If the flow
        // emits nothing, the dialog stays open.
        storage.checkPathAvailable(path)
                .onEach {
                    viewState.sendPathChanged(path)
                    viewState.close()
                }
                .launchIn(presenterScope)
    }
}
