/*
 * Holds the logic shared by the files pages. It follows SubscribeFileItemsUseCase for one screen,
 * keeps the latest result and a set of selected paths, and redraws the whole view from these two
 * in `render`. Toolbar actions arrive as fragment results and change the selection or open the
 * share and delete dialogs. Item taps open the menu, toggle selection, show a download's status,
 * or open the file through the shared FileListHolder. Subclasses adjust this through the open
 * members.
 */
package net.galvivik.helper.feature.files.base

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import app.files.subscribe.SubscribeFileItemsUseCase
import app.main.FileItem
import app.main.FileListHolder
import app.media.files.MediaFilesView
import com.example.savefromNew.R
import downloads.DownloadStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import toolbar.ToolbarData
import zalnovel.FileTypes

/**
 * A page of the files tab: the files of one screen of SubscribeFileItemsUseCase (new ones, from
 * the downloads table, first), its layout type, empty state, and a selection that the files
 * toolbar acts on through "request_key_<page>_<action>" results.
 */
abstract class BaseMediaPresenter(
    protected val context: Context,
    protected val fileListHolder: FileListHolder,
    private val subscribeFileItems: SubscribeFileItemsUseCase,
    protected val analytics: AnalyticsTracker,
    private val screen: SubscribeFileItemsUseCase.Screen,
    private val page: String,
    protected val position: Int,
    @StringRes private val emptyTitle: Int
) : MvpPresenter<MediaFilesView>() {

    /** Paths of the selected files; null outside select mode. */
    var selectedItems: MutableSet<String>? = null
        private set
    /**
     * The latest emission of the item flow. It is null until the first one, and `render` does
     * nothing while it is null.
     */
    private var result: SubscribeFileItemsUseCase.Result? = null

    /**
     * Each action is registered under both key forms, and the handler strips the prefix, the page
     * before and the page after. For example, on the video page `request_key_video_share` gives
     * `share`. On the downloads page `request_key_disable_select_mode_downloads` gives
     * `disable_select_mode`.
     */
    override fun onFirstViewAttach() {
        viewState.setEmptyTitle(emptyTitle)
        // The files listeners name a page's key either way: "request_key_video_disable_select_mode",
        // "request_key_disable_select_mode_downloads".
        viewState.setFragmentResultListeners(actions.flatMap { listOf(key(it), "request_key_${it}_$page") }.toSet()) { key, bundle ->
            onToolbarAction(key.removePrefix("request_key_").removePrefix("${page}_").removeSuffix("_$page"), bundle)
        }
        // Runs in `presenterScope` until the presenter is destroyed. Each emission replaces
        // `result` and redraws everything.
        subscribeFileItems.createFlow(screen)
            .onEach { result ->
                this.result = result
                // Selected paths that are no longer listed are dropped, so a deleted file leaves
                // the selection. Select mode itself stays on.
                selectedItems?.retainAll(result.items.map { it.path }.toSet())
                viewState.setLayoutType(result.layoutType)
                render()
            }
            .launchIn(presenterScope)
    }

    /**
     * For example, page `audio` and action `files_deleted` give `request_key_audio_files_deleted`.
     */
    private fun key(action: String) = "request_key_${page}_$action"

    /** The page's actions, each heard on "request_key_<page>_<action>". */
    protected open val actions get() = ACTIONS

    /** The files listed now. */
    protected val items get() = result?.items.orEmpty()

    /**
     * Unknown actions do nothing. `enable_select_mode` with no position (default -1) or an
     * out-of-range one does nothing. `share` and `delete` ignore an absent or empty selection.
     * Their dialogs answer on this page's `disable_select_mode` and `files_deleted` keys, and both
     * of those end select mode.
     */
    protected open fun onToolbarAction(action: String, bundle: Bundle) {
        when (action) {
            // "select" of the item menu
            "enable_select_mode" -> items.getOrNull(bundle.getInt("bundle_key_position", -1))
                ?.let { setSelection(mutableSetOf(it.path)) }
            "select_all" -> setSelection(items.map { it.path }.toMutableSet())
            "unselect_all" -> setSelection(mutableSetOf())
            "disable_select_mode", "files_deleted" -> clearSelection()
            "share" -> selectedItems?.takeIf { it.isNotEmpty() }
                ?.let { viewState.showSharingDialog(key("disable_select_mode"), it.toList()) }
            "delete" -> selectedItems?.takeIf { it.isNotEmpty() }
                ?.let { viewState.showDeleteFilesDialog(key("files_deleted"), it.toList()) }
        }
    }

    /**
     * Null ends select mode, whereas an empty set keeps select mode with nothing chosen.
     */
    fun clearSelection() = setSelection(null)

    protected open fun setSelection(selection: MutableSet<String>?) {
        selectedItems = selection
        render()
    }

    /**
     * The order of the branches decides the case. The menu action wins even in select mode, a tap
     * in select mode toggles the path, and a long press starts select mode with that file.
     * Otherwise a new file checks its download first, and any other file opens.
     */
    fun onItemClick(item: Any, extras: Bundle) {
        // Throws ClassCastException when the item is not a MediaItem.
        val row = item as MediaItem
        val items = result?.items.orEmpty()
        val selection = selectedItems
        when {
            extras.getString(MediaItem.EXTRA_ACTION) == MediaItem.ACTION_MENU -> viewState.showFilesMenu(
                row.file.name, row.file.path, row.file.extension, items.indexOf(row.file), position
            )
            selection != null -> {
                // `remove` returns false when the path is absent, so the path is added instead.
                // The set is changed in place, so `render` is called directly.
                if (!selection.remove(row.file.path)) selection.add(row.file.path)
                render()
            }
            extras.getString(MediaItem.EXTRA_ACTION) == MediaItem.ACTION_LONG ->
                setSelection(mutableSetOf(row.file.path))
            // A file still being downloaded opens its download's status dialog.
            row.isNew -> presenterScope.launch {
                // Takes one snapshot of all downloads. A new file with no matching download, or
                // with a successful one, opens like any other file.
                val download = subscribeFileItems.database.downloadDao().getAll().first()
                    .firstOrNull { it.filePath == row.file.path }
                if (download != null && download.status != DownloadStatus.SUCCESS) {
                    viewState.showStatusDialog(download.downloadRowId, download.status)
                } else {
                    open(row, items)
                }
            }
            else -> open(row, items)
        }
    }

    private fun open(row: MediaItem, items: List<FileItem>) {
        // The viewer and the player each go through the list's files of the tapped one's kind.
        val image = FileTypes.isImage(row.file.extension)
        // For example, tapping a photo in a list of 3 photos and 2 videos puts the 3 photos in the
        // holder and opens the tapped one by its index among them. Video and audio files share one
        // list.
        val files = items.filter { FileTypes.isImage(it.extension) == image }
        fileListHolder.replaceFiles(files)
        openFile(row.file, files.indexOf(row.file))
    }

    /** Opens a file of the shared list at index: an image in the viewer, a video or audio in the player. */
    protected open fun openFile(file: FileItem, index: Int) =
        if (FileTypes.isImage(file.extension)) viewState.openImageViewer(index) else viewState.openPlayer(index)

    /**
     * Rows are rebuilt from scratch on every call. New files, by `newPaths`, are split from the
     * rest.
     */
    private fun render() {
        val result = result ?: return
        val selection = selectedItems
        val rows = result.items.map {
            // Arguments in order: the file, whether it is new, whether select mode is on, and
            // whether this path is selected.
            MediaItem(it, it.path in result.newPaths, selection != null, selection?.contains(it.path) == true)
        }
        val (downloads, files) = rows.partition { it.isNew }
        viewState.showItems(files, downloads)
        viewState.updateHeaders(downloads, files)
        // The empty state counts new and older files together.
        viewState.setEmptyVisible(rows.isEmpty())
        // The second flag is true only when exactly one file is selected.
        viewState.setSelectionMode(selection != null, selection?.size == 1)
        viewState.setToolbarData(toolbarData(selection))
    }

    /** The files toolbar: sort and display, or the selection's actions. */
    protected open fun toolbarData(selection: Set<String>?): ToolbarData =
            if (selection == null) {
                // Outside select mode the toolbar has no back icon, the files title, and the sort
                // and display actions.
                ToolbarData(null, context.getString(R.string.files_title), setOf(R.id.action_sort, R.id.action_display_type), position)
            } else {
                // In select mode the toolbar has the back icon, the selected count in the title,
                // and the four selection actions.
                ToolbarData(
                    R.drawable.ic_files_back, context.getString(R.string.files_selected, selection.size),
                    setOf(R.id.action_share, R.id.action_delete, R.id.action_select_all, R.id.action_unselect_all), position
                )
            }

    companion object {
        /**
         * The default list for `actions`. Every key built from it is registered for the page.
         */
        val ACTIONS = listOf("share", "delete", "select_all", "unselect_all", "disable_select_mode", "files_deleted", "enable_select_mode")
    }
}
