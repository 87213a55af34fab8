/*
 * Base fragment that shows downloads and files in one RecyclerView, with an optional section
 * header before each part. onViewCreated builds the header, downloads and files adapters and joins
 * them in a ConcatAdapter; every list method called before that finds null adapters and does
 * nothing. Subclasses supply the presenter, which receives item clicks and holds the selection,
 * and the files adapter. Dialogs open on the child fragment manager, and toolbar data goes out as
 * a fragment result. setLayoutType swaps between two cached layout managers, which onDestroyView
 * detaches so a new view can reuse them.
 */
package app.media.files

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.FragmentManager
import app.sharing.SharingDialogFragment
import app.convert.StatusDialog
import app.signin.DownloadButtonListener
import app.startup.MainView
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import app.files.delete.DeleteFileDialogFragment
import files.menu.FilesMenuDialogFragment
import downloads.DownloadStatus
import filelist.NewFilesAdapter
import filelist.SectionHeaderAdapter
import filesbinding.FragmentMediaFilesBinding
import zalnovel.whenLaidOut
import fragmentresult.FragmentResults
import net.galvivik.helper.feature.files.base.BaseMediaPresenter
import toolbar.ToolbarData
import ui.adapter.MediaFilesAdapter
import layout.LayoutType

abstract class BaseMediaFilesFragment :
    BaseFragment(R.layout.fragment_media_files),
    MediaFilesView {

    /**
     * Null until onViewCreated; updateItem and showItems skip their work while it is null.
     */
    private var filesAdapter: MediaFilesAdapter? = null
    private var downloadsAdapter: NewFilesAdapter? = null
    /**
     * Public because HeaderSpanSizeLookup reads it; null before onViewCreated.
     */
    var concatAdapter: ConcatAdapter? = null
    /**
     * The headers are created in onViewCreated but are not put in concatAdapter there; only
     * showItems adds or removes them.
     */
    private var filesHeader: SectionHeaderAdapter? = null
    private var downloadHeader: SectionHeaderAdapter? = null

    /**
     * Two columns, matching the span of 2 that HeaderSpanSizeLookup gives headers.
     */
    private val gridLayoutManager by lazy {
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = HeaderSpanSizeLookup(this@BaseMediaFilesFragment)
        }
    }
    /**
     * If there is no context on first access, lazy keeps the null, and later reads return null
     * too.
     */
    private val linearLayoutManager by lazy {
        LinearLayoutManager(context ?: return@lazy null)
    }

    protected abstract val presenter: BaseMediaPresenter

    protected abstract fun createAdapter(onItemClick: (Any, Bundle) -> Unit): MediaFilesAdapter

    private val binding by viewBinding(FragmentMediaFilesBinding::bind)

    /**
     * index counts rows of the files adapter alone, not rows of the combined list with headers and
     * downloads.
     */
    override fun updateItem(index: Int, item: Any) {
        filesAdapter?.run {
            items.set(index, item)
            notifyItemChanged(index)
        }
    }

    override fun setEmptyTitle(text: Int) {
        binding.tvEmptyTitle.setText(text)
    }

    override fun setEmptyVisible(visible: Boolean) {
        binding.clEmptyData.isVisible = visible
    }

    /**
     * The work waits for rvVideo through whenLaidOut. Example: the list starts as [downloads,
     * files]; with downloads present, the header added at 0 gives [downloadHeader, downloads,
     * files], and the header added at 2 lands before files. ConcatAdapter ignores an adapter it
     * already holds and a removal of one it lacks, so repeated calls leave the same order.
     */
    override fun showItems(files: List<Any>, downloads: List<Any>) {
        binding.rvVideo.whenLaidOut {
            downloadsAdapter?.setItems(downloads)
            filesAdapter?.setItems(files)

            if (downloads.isEmpty()) {
                downloadHeader?.let { h -> concatAdapter?.removeAdapter(h) }
                filesHeader?.let { h -> concatAdapter?.removeAdapter(h) }
            } else {
                downloadHeader?.let { h -> concatAdapter?.addAdapter(0, h) }
                filesHeader?.let { h -> concatAdapter?.addAdapter(2, h) }
            }
        }
    }

    /**
     * Every type other than LINEAR gets the two-column grid.
     */
    override fun setLayoutType(layoutType: LayoutType) {
        binding.rvVideo.layoutManager =
            if (layoutType == LayoutType.LINEAR) linearLayoutManager else gridLayoutManager
    }

    override fun showFilesMenu(name: String, filePath: String, extension: String, position: Int, type: Int) {
        FilesMenuDialogFragment
            .newInstance(name, filePath, extension, position, type)
            .show(childFragmentManager, null)
    }

    override fun setToolbarData(toolbarData: ToolbarData) {
        FragmentResults.send(
            bundleOf("bundle_key_file_toolbar_data" to toolbarData),
            this,
            "request_key_files_change_toolbar"
        )
    }

    /**
     * Each header gets its new items first, and then position 0 of that header adapter is redrawn.
     */
    override fun updateHeaders(downloads: List<Any>, files: List<Any>) {
        downloadHeader?.let { h -> h.replaceItems(downloads) }
        downloadHeader?.notifyItemChanged(0)

        filesHeader?.let { h -> h.replaceItems(files) }
        filesHeader?.notifyItemChanged(0)
    }

    override fun showDeleteFilesDialog(requestKey: String, paths: List<String>) {
        DeleteFileDialogFragment
            .newInstance(requestKey, paths)
            .show(childFragmentManager, null)
    }

    /**
     * The status goes into the arguments as its code, not as the DownloadStatus itself.
     */
    override fun showStatusDialog(id: Long, status: DownloadStatus) {
        StatusDialog().apply {
            arguments = bundleOf(
                "argument_id" to id,
                "argument_status" to status.code,
            )
        }.show(childFragmentManager, null)
    }

    override fun showSharingDialog(requestKey: String, paths: List<String>) {
        SharingDialogFragment
            .newInstance(requestKey, paths)
            .show(childFragmentManager, null)
    }

    override fun setFragmentResultListeners(keys: Set<String>, callback: (String, Bundle) -> Unit) {
        // The files toolbar answers through the parent manager, this page's dialogs through its own.
        keys.forEach {
            parentFragmentManager.setFragmentResultListener(it, this, callback)
            childFragmentManager.setFragmentResultListener(it, this, callback)
        }
    }

    /**
     * Opens ImageViewerActivity with an empty list, imagePosition as the third argument and true.
     * Nothing happens when the fragment has no context.
     */
    override fun openImageViewer(imagePosition: Int) {
        context?.also {
            startActivity(
                ImageViewerActivity.createIntent(
                    it,
                    emptyList(),
                    imagePosition,
                    true
                )
            )
        }
    }

    /**
     * Throws if the fragment is not attached, or if the activity does not implement MainView.
     */
    override fun openPlayer(index: Int) = (requireActivity() as MainView).openPlaylistItem(index)

    /**
     * Runs the callback with childFragmentManager as its receiver.
     */
    override fun runWithFragmentManager(callback: FragmentManager.() -> Unit) = childFragmentManager.callback()

    /**
     * Returns true when a back press was used to clear a selection; returns false when the
     * selection is null or empty, which leaves the press to the caller.
     */
    open fun onBackPressed(): Boolean {
        return if (!presenter.selectedItems.isNullOrEmpty()) {
            presenter.clearSelection()
            true
        } else {
            false
        }
    }

    /**
     * The adapters must exist before the ConcatAdapter is built from them. The item animator is
     * removed, so notifyItemChanged redraws rows without an animation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        downloadHeader = SectionHeaderAdapter()
        downloadsAdapter = NewFilesAdapter(presenter::onItemClick)
        filesHeader = SectionHeaderAdapter()
        filesAdapter = createAdapter(presenter::onItemClick)

        // Downloads come before files. The headers are inserted around these two later, in
        // showItems.
        concatAdapter = ConcatAdapter(downloadsAdapter, filesAdapter)
        binding.rvVideo.run {
            adapter = concatAdapter
            itemAnimator = null
        }
        binding.btnDownload.setOnClickListener(DownloadButtonListener(this, 1))
    }

    override fun onDestroyView() {
        // The cached managers outlive the view: the old list lets go of its one, so that the
        // next view's list can take it.
        binding.rvVideo.layoutManager = null
        super.onDestroyView()
    }
}
