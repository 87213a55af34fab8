package app.files.delete

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import storage.Storage
import java.io.File

/**
 * Asks to delete the given files; on confirm deletes them, rescans them in the media store and sends the
 * deleted paths under the request key ("argument_paths").
 */
class DeleteFileDialogFragment : DialogFragment() {

    private val storage by inject<Storage>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val paths = requireArguments().getStringArrayList("argument_paths").orEmpty()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(resources.getQuantityString(R.plurals.delete_files_title, paths.size, paths.size))
            .setPositiveButton(R.string.delete_confirm) { _, _ -> delete(paths) }
            .setNegativeButton(R.string.delete_cancel, null)
            .create()
    }

    private fun delete(paths: List<String>) {
        val deleted = paths.filter { File(it).delete() }
        deleted.forEach { storage.rescanPaths(it) }
        setFragmentResult(
            requireArguments().getString("argument_request_key").orEmpty(),
            bundleOf("argument_paths" to ArrayList(deleted))
        )
    }

    companion object {
        fun newInstance(requestKey: String, paths: List<String>) = DeleteFileDialogFragment().apply {
            arguments = bundleOf("argument_request_key" to requestKey, "argument_paths" to ArrayList(paths))
        }
    }
}
