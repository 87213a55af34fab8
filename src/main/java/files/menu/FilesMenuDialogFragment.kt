/*
 * Shows a bottom-sheet menu for one file and wires each row to a click listener that reaches the
 * Koin-provided presenter through this dialog. The presenter drives the view through
 * FilesMenuView. It opens follow-up dialogs on the parent fragment manager, hides or shows rows,
 * and reports the chosen position as a fragment result under a request key before closing the
 * sheet.
 */
package files.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import app.browser.presenter.DeleteClickListener
import app.browser.presenter.SelectClickListener
import app.files.delete.DeleteFileDialogFragment
import app.files.menu.FileActionClickListener
import app.files.menu.FileMenuClickListener
import app.info.FileInfoClickListener
import app.rename.RenameDialogFragment
import app.sharing.SharingDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import fileinfo.FileInfoDialogFragment
import zalnovel.getKoinScope
import zalnovel.presenterParams
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.databinding.DialogFilesMenuBinding
import net.galvivik.helper.feature.files.menu.FilesMenuPresenter

internal class FilesMenuDialogFragment : MvpBottomSheetDialogFragment(), FilesMenuView {
    companion object {
        /**
         * Name, path, extension, list position and tab index go into the arguments bundle, so they
         * survive recreation of the fragment; the keys must match whatever reads this bundle.
         */
        fun newInstance(name: String, path: String, extension: String, position: Int, indexTab: Int): FilesMenuDialogFragment {
            val dialog = FilesMenuDialogFragment()
            dialog.arguments = bundleOf(
                    "argument_name" to name,
                    "argument_path" to path,
                    "argument_extension" to extension,
                    "argument_position" to position,
                    "argument_tab_index" to indexTab
            )
            return dialog
        }
    }

    /**
     * The delegate binds to the view returned by onCreateView, so it is only usable from
     * onViewCreated until that view is destroyed.
     */
    private val binding by viewBinding(DialogFilesMenuBinding::bind)
    /**
     * Public because the click listeners reach the presenter through this dialog. Moxy keeps the
     * same presenter across configuration changes. Koin gets the arguments bundle as its parameter.
     */
    val presenter by moxyPresenter { getKoinScope().get<FilesMenuPresenter> { presenterParams() } }

    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog adds the view itself; inflating with
        // attachToRoot true would add it twice.
        return layoutInflater.inflate(R.layout.dialog_files_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Listeners hold the dialog rather than the presenter, so, as in
            // ConvertModeClickListener, the presenter is read only when a row is tapped.
            tvShare.setOnClickListener(FileMenuClickListener(this@FilesMenuDialogFragment, 0))
            tvSelect.setOnClickListener(SelectClickListener(this@FilesMenuDialogFragment, 2))
            tvRename.setOnClickListener(FileActionClickListener(this@FilesMenuDialogFragment, 0))
            tvDelete.setOnClickListener(DeleteClickListener(this@FilesMenuDialogFragment, 2))
            tvConvert.setOnClickListener(ConvertModeClickListener(this@FilesMenuDialogFragment))
            tvInfo.setOnClickListener(FileInfoClickListener(this@FilesMenuDialogFragment, 2))
        }
    }

    /**
     * Shown on the parent manager, so the dialog outlives this menu's dismissal and its result
     * under requestKey reaches listeners on that manager.
     */
    override fun showDeleteFileDialog(requestKey: String, paths: List<String>) {
        DeleteFileDialogFragment.newInstance(requestKey, paths).show(parentFragmentManager, null)
    }

    /**
     * Uses the parent manager, like showDeleteFileDialog.
     */
    override fun showShareSheet(requestKey: String, paths: List<String>) {
        SharingDialogFragment.newInstance(requestKey, paths).show(parentFragmentManager, null)
    }

    override fun showFileInfo(extension: String, path: String, date: String, weight: String, duration: String, size: String, image: Int) {
        // All values are passed through unchanged; any formatting has to happen before this call.
        FileInfoDialogFragment.newInstance(extension, path, date, weight, duration, size, image).show(parentFragmentManager, null)
    }

    override fun showRename(position: Int, name: String, path: String, requestKey: String) {
        RenameDialogFragment.newInstance(position, name, path, requestKey).show(parentFragmentManager, null)
    }

    override fun hideShareButton() {
        // isGone removes the share row from layout, so the remaining rows close up instead of
        // leaving a gap.
        with(binding) { tvShare.isGone = true }
    }

    override fun setConvertVisible(isVisible: Boolean) {
        // false sets the row to GONE, true to VISIBLE.
        with(binding) { tvConvert.isVisible = isVisible }
    }

    override fun replyPosition(position: Int, requestKey: String) {
        // The position goes into the bundle under bundle_key_position; a listener registered for
        // requestKey on this fragment's parent manager receives it, and a newer result for the
        // same key replaces one not yet taken.
        setFragmentResult(requestKey, bundleOf("bundle_key_position" to position))
    }

    override fun replyPositionSingle(position: Int, requestKey: String) {
        // Sends the same bundle as replyPosition; which of the two is called is up to the
        // presenter.
        setFragmentResult(requestKey, bundleOf("bundle_key_position" to position))
    }

    override fun close() {
        // Dismisses the sheet; the dialogs opened above stay up because they belong to the parent
        // manager.
        dismiss()
    }
}
