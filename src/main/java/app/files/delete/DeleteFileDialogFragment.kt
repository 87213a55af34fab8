/*
 * Reads its request key and path list from the arguments set in newInstance, so a recreated dialog
 * keeps both. On OK it deletes files one by one and answers with only the paths that were removed;
 * Cancel sends nothing.
 */
package app.files.delete

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.get
import storage.Storage
import java.io.File

/**
 * Asks before deleting the given files; on OK deletes them, has the media scanner drop them, and
 * answers under the request key with the deleted paths.
 */
class DeleteFileDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no path list the list is empty: the title is built for a count of 0, and OK answers
        // with an empty list.
        val paths = requireArguments().getStringArrayList(ARGUMENT_PATHS).orEmpty()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.files_delete_question, paths.size, paths.size))
            .setPositiveButton(R.string.files_delete) { _, _ ->
                val deleted = paths.filter { File(it).delete() }
                // Only paths whose delete returned true are kept, so a file that was already gone
                // or could not be removed is neither rescanned nor reported.
                deleted.forEach { get<Storage>().rescanPaths(it) }
                // The answer is sent even when nothing was deleted, under argument_paths, the key
                // FileDeletedListener reads. For example, two paths with one failure answer with a
                // one-item list.
                setFragmentResult(
                    requireArguments().getString(ARGUMENT_REQUEST_KEY).orEmpty(),
                    bundleOf(ARGUMENT_PATHS to ArrayList(deleted))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARGUMENT_REQUEST_KEY = "argument_request_key"
        private const val ARGUMENT_PATHS = "argument_paths"

        /**
         * setFragmentResult posts to this dialog's parent fragment manager, so the listener must
         * be registered there under the same request key.
         */
        fun newInstance(requestKey: String, paths: List<String>) = DeleteFileDialogFragment().apply {
            arguments = bundleOf(ARGUMENT_REQUEST_KEY to requestKey, ARGUMENT_PATHS to ArrayList(paths))
        }
    }
}
