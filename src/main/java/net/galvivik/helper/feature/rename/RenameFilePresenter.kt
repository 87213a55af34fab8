package net.galvivik.helper.feature.rename

import android.content.Context
import android.os.Bundle
import storage.Storage
import moxy.MvpPresenter
import qk.RenameFileView
import zh.AnalyticsTracker

class RenameFilePresenter(
    private val context: Context,
    private val analytics: AnalyticsTracker,
    private val renameRepository: Storage,
    args: Bundle,
) : MvpPresenter<RenameFileView>() {

    /**
     * These three arguments are required: a missing one throws IllegalStateException while the
     * presenter is constructed.
     */
    private val fileName = args.getString("argument_file_name") ?: error("Not found argument")
    private val filePath = args.getString("argument_file_path") ?: error("Not found argument")
    private val requestKey = args.getString("argument_request_key") ?: error("Not found argument")
    /**
     * Defaults to 0 when absent.
     */
    private val position = args.getInt("argument_position")

    override fun onFirstViewAttach() {
        viewState.showFileName(fileName)
    }

    companion object {
        private val invalidCharsPattern = "[^\\w<\\-_=()&#~]+".toRegex()
    }
}
