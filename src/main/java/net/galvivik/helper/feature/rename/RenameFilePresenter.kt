/*
 * Renames one file from a dialog. The name, path, request key and list position come from the
 * arguments. rename builds the new file in the same folder with the old extension, then checks and
 * renames it. On success it rescans both paths, returns the result under the request key and
 * closes; on failure it shows a name error.
 */
package net.galvivik.helper.feature.rename

import android.content.Context
import android.os.Bundle
import storage.Storage
import moxy.MvpPresenter
import qk.RenameFileView
import analytics.AnalyticsTracker
import androidx.core.os.bundleOf
import java.io.File

class RenameFilePresenter(
    private val context: Context,
    private val analytics: AnalyticsTracker,
    private val storage: Storage,
    args: Bundle,
) : MvpPresenter<RenameFileView>() {

    /**
     * A missing argument throws when the presenter is built.
     */
    private val fileName = args.getString("argument_file_name") ?: error("Not found argument")
    private val filePath = args.getString("argument_file_path") ?: error("Not found argument")
    private val requestKey = args.getString("argument_request_key") ?: error("Not found argument")
    /**
     * getInt gives 0 if the key is absent.
     */
    private val position = args.getInt("argument_position")

    override fun onFirstViewAttach() {
        viewState.showFileName(fileName)
    }

    /**
     * Checks the name, renames the file (its extension kept), rescans both paths and reports the new name and
     * path with the item position under the request key.
     */
    fun rename(newName: String) {
        val oldFile = File(filePath)
        val extension = oldFile.extension
        // "/a/song.mp3" with "tune" gives "/a/tune.mp3"; a name without an extension stays bare.
        val newFile = File(oldFile.parentFile, if (extension.isEmpty()) newName else "$newName.$extension")
        // Checks short-circuit, so renameTo runs only after the others pass.
        if (newName.isEmpty() || invalidCharsPattern.containsMatchIn(newName) || newFile.exists() || !oldFile.renameTo(newFile)) {
            viewState.showNameError()
            return
        }
        storage.rescanPaths(newFile.path, oldFile.path)
        viewState.sendResult(
            requestKey,
            bundleOf("bundle_key_position" to position, "bundle_key_name" to newFile.name, "bundle_key_path" to newFile.path)
        )
        viewState.close()
    }

    companion object {
        /**
         * Matches any character outside word characters and <-_=()&#~. Java's \w is ASCII, so "my
         * song", "a.b" and Cyrillic names are refused.
         */
        private val invalidCharsPattern = "[^\\w<\\-_=()&#~]+".toRegex()
    }
}
