/*
 * A bottom sheet that edits a file name for a Moxy presenter built by Koin. The presenter fills
 * the field through showFileName. The Rename button sends the field's text to the presenter, and
 * the presenter answers through showNameError, sendResult and close.
 */
package app.rename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.clicklisteners.RenameClickListener
import com.example.savefromNew.R
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.rename.RenameFilePresenter
import org.koin.android.ext.android.get
import qk.RenameFileView
import zalnovel.presenterParams

/** Rename sheet: the name without its extension, Cancel and Rename. */
class RenameDialogFragment : MvpBottomSheetDialogFragment(), RenameFileView {

    /**
     * Built through Moxy's delegate, so the same presenter instance is kept across view
     * recreation.
     */
    val presenter by moxyPresenter { get<RenameFilePresenter> { presenterParams() } }

    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_rename, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(RenameClickListener(this, 1))
        // The text is read at click time and passed as typed, with no trimming or checks in this
        // class.
        view.findViewById<View>(R.id.btn_rename).setOnClickListener {
            presenter.rename(view.findViewById<EditText>(R.id.et_name).text.toString())
        }
    }

    override fun showFileName(name: String) {
        requireView().findViewById<EditText>(R.id.et_name).setText(name)
    }

    override fun showNameError() {
        // Sets the error state on the field instead of closing, so the user can correct the name
        // in place.
        requireView().findViewById<EditText>(R.id.et_name).error = getString(R.string.rename_invalid_name)
    }

    /**
     * Delivers the bundle to whatever listener is registered for requestKey on this fragment's
     * parent FragmentManager.
     */
    override fun sendResult(requestKey: String, result: Bundle) = setFragmentResult(requestKey, result)

    override fun close() = dismiss()

    companion object {
        // All four values go into the fragment arguments, which survive recreation.
        fun newInstance(position: Int, name: String, path: String, requestKey: String) = RenameDialogFragment().apply {
            arguments = bundleOf(
                "argument_position" to position,
                "argument_file_name" to name,
                "argument_file_path" to path,
                "argument_request_key" to requestKey,
            )
        }
    }
}
