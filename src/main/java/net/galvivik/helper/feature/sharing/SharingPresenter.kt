package net.galvivik.helper.feature.sharing

import app.main.AppInfo
import analytics.AnalyticsTracker
import android.content.Context
import android.net.Uri
import android.os.Bundle
import zalnovel.PathHelper
import com.example.savefromNew.R
import moxy.MvpPresenter
import app.sharing.SharingFileMapper
import app.sharing.SharingFileViewObject
import app.sharing.SharingView
import java.io.File

internal class SharingPresenter(
    val context: Context,
    private val analytics: AnalyticsTracker,
    val appInfo: AppInfo,
    args: Bundle,
) : MvpPresenter<SharingView>() {

    /**
     * A missing argument gives an empty list, not null.
     */
    private val paths: List<String> = args.getStringArrayList("argument_paths").orEmpty()
    private val requestKey = args.getString("argument_request_key", "")

    /**
     * Computed once at construction; directories are dropped before mapping, so uris can be
     * shorter than paths.
     * A file uri (an image another app opened the viewer with) is shared as its file, a content
     * uri as it is.
     */
    private val uris: List<Uri> = paths
        .asSequence()
        .filterNot { it.startsWith("content:") }
        .map { if (it.startsWith("file:")) Uri.parse(it).path.orEmpty() else it }
        .map(::File)
        .filterNot { it.isDirectory }
        .map(SharingFileMapper(this))
        .toList()
        .plus(paths.filter { it.startsWith("content:") }.map(Uri::parse))

    override fun onFirstViewAttach() {
        paths
            .map {
                val fileName = PathHelper.getName(it)
                val extension = PathHelper.getExtension(it)
                // File.length() returns 0 for a missing file.
                val size = File(it).length()
                SharingFileViewObject(fileName, it, extension, size)
            }
            .also { viewState.showFiles(it) }
        viewState.hideProgress()

        // The plural form follows paths.size, directories included; for example, 3 paths give the
        // plural form with 3.
        context.resources.getQuantityString(R.plurals.app_files, paths.size, paths.size)
            .also(viewState::showTitle)
    }

    /** Hands the files (as content uris) to the system share sheet. */
    fun onShareClick() {
        viewState.showSharing(requestKey, uris.map(Uri::toString))
        viewState.close()
    }
}
