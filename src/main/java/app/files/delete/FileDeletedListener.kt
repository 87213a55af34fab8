/*
 * Hands the paths that a delete dialog reports back to the image viewer's presenter.
 */
package app.files.delete

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity

/** The image viewer's answer to a deletion: the presenter drops the deleted images. */
class FileDeletedListener(private val activity: ImageViewerActivity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Reads argument_paths, the key DeleteFileDialogFragment writes; a missing list becomes
        // empty. Every key this listener is registered for is handled the same way.
        activity.presenter.onFileDeleted(result.getStringArrayList("argument_paths").orEmpty())
    }
}
