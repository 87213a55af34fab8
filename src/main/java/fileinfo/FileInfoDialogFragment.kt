/*
 * Bottom-sheet dialog that shows a file's type, download path, creation date, weight, duration and
 * size, with an image loaded from the path. A Moxy presenter taken from the Koin scope drives it
 * through the FileInfoView calls, which write into a view binding built on first use from the
 * inflated layout. Tapping the path text goes through DialogClickListener back to the presenter,
 * whose view state then calls showDownloadPath to open an alert with the full path. newInstance
 * stores the displayed values in the fragment arguments.
 */
package fileinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.example.savefromNew.R
import databinding.DialogFileInfoBinding
import zalnovel.KoinParameters
import zalnovel.getKoinScope
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.fileinfo.FileInfoPresenter

class FileInfoDialogFragment : MvpBottomSheetDialogFragment(), FileInfoView {

    /**
     * Builds the binding from the root view on first access, so binding must not be read before
     * onCreateView has returned, because requireView throws until then. The guideline and the
     * plain titles (created, download path, info, type, weight) are only checked to exist and are
     * not kept. The root is cast to LinearLayout, so a layout with a different root throws
     * ClassCastException.
     */
    private val bindingDelegate = viewBinding<FileInfoDialogFragment, DialogFileInfoBinding> { fragment ->
        val view = fragment.requireView()
        var id = R.id.gl_separate
        // Every required view is looked up in turn; the id of the first missing one is reported.
        val result = run bind@{
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.iv_type
            val ivType = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.tv_created_desc
            val tvCreatedDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_created_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.tv_download_path_desc
            val tvDownloadPathDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_download_path_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.tv_duration_desc
            val tvDurationDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_duration_title
            val tvDurationTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_info
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.tv_size_desc
            val tvSizeDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_size_title
            val tvSizeTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_type_desc
            val tvTypeDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_type_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            id = R.id.tv_weight_desc
            val tvWeightDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tv_weight_title
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@bind null
            DialogFileInfoBinding(
                view as LinearLayout,
                ivType,
                tvCreatedDesc,
                tvDownloadPathDesc,
                tvDurationDesc,
                tvDurationTitle,
                tvSizeDesc,
                tvSizeTitle,
                tvTypeDesc,
                tvWeightDesc
            )
        }
        // When the lookup fails, id still holds the view that was missing, so the message names it
        // by its full resource name.
        result ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )
    }

    private val binding: DialogFileInfoBinding by bindingDelegate

    /**
     * Built through moxyPresenter from the fragment's Koin scope, with parameters made from this
     * fragment. It is public because DialogClickListener reads it and its path.
     */
    val presenter: FileInfoPresenter by moxyPresenter {
        getKoinScope().get<FileInfoPresenter> { KoinParameters.fragmentParameters(this@FileInfoDialogFragment) }
    }

    override fun showFileInfo(
        extension: String,
        path: String,
        date: String,
        weight: String,
        duration: String,
        size: String,
        image: Int
    ) {
        binding.tvTypeDesc.setText(extension)
        binding.tvDownloadPathDesc.setText(path)
        binding.tvCreatedDesc.setText(date)
        binding.tvWeightDesc.setText(weight)
        binding.tvDurationDesc.setText(duration)
        binding.tvSizeDesc.setText(size)
        // The path itself is the image source, and the image resource id is shown while the load
        // runs. with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
            .load(path)
            .placeholder(image)
            .into(binding.ivType)
    }

    override fun setSizeVisible(visible: Boolean) {
        val tvSizeTitle = binding.tvSizeTitle
        // GONE, not INVISIBLE, so a hidden row takes no space. Title and value
        // always change together.
        tvSizeTitle.setVisibility(if (visible) View.VISIBLE else View.GONE)
        val tvSizeDesc = binding.tvSizeDesc
        tvSizeDesc.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Same rule as the size row: title and value switch between VISIBLE and GONE together.
     */
    override fun setDurationVisible(visible: Boolean) {
        val tvDurationTitle = binding.tvDurationTitle
        tvDurationTitle.setVisibility(if (visible) View.VISIBLE else View.GONE)
        val tvDurationDesc = binding.tvDurationDesc
        tvDurationDesc.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun showDownloadPath(path: String) {
        val context = getContext()
        // When the fragment has no context, nothing is shown. The OK button has no listener, so it
        // only dismisses the alert.
        if (context != null) {
            val builder = MaterialAlertDialogBuilder(context)
            builder.setTitle(R.string.file_info_download_path)
            builder.setMessage(path)
            builder.setPositiveButton(R.string.app_ok, null).show()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetTransparentDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return getLayoutInflater().inflate(R.layout.dialog_file_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is the first use of binding. Action 0 makes DialogClickListener cast this dialog
        // back to FileInfoDialogFragment and ask the presenter's view state to showDownloadPath
        // with the presenter's path.
        binding.tvDownloadPathDesc.setOnClickListener(DialogClickListener(this, 0))
    }

    companion object {
        /**
         * Creates the dialog with every value stored in its arguments under the argument_ keys,
         * with the image id kept as an Int. Arguments, unlike constructor parameters, survive the
         * fragment being recreated.
         */
        fun newInstance(
            extension: String,
            path: String,
            date: String,
            weight: String,
            duration: String,
            size: String,
            image: Int
        ): FileInfoDialogFragment {
            val fileInfoDialogFragment: FileInfoDialogFragment =
                FileInfoDialogFragment()
            fileInfoDialogFragment.setArguments(
                androidx.core.os.bundleOf(
                    Pair(
                        "argument_extension",
                        extension
                    ),
                    Pair("argument_path", path),
                    Pair("argument_date", date),
                    Pair("argument_weight", weight),
                    Pair("argument_duration", duration),
                    Pair("argument_size", size),
                    Pair(
                        "argument_image",
                        image
                    )
                )
            )
            return fileInfoDialogFragment
        }
    }
}
