/*
 * Implements MediaFilesView by turning each call into a command built with one of three helpers,
 * each tagged with its method's name. once covers menus, dialogs, opening the viewer or player and
 * fragment-manager callbacks. single covers state setters such as loading, selection, toolbar and
 * headers. toEnd covers the result-listener setup and the item lists.
 */
package app.media.files

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.convert.di.ConvertStatusUseCase
import app.files.CommandViewState
import downloads.DownloadStatus
import layout.LayoutType
import toolbar.ToolbarData

/** Moxy view state of MediaFilesView (strategies as annotated there). */
class MediaFilesViewState : CommandViewState<MediaFilesView>(), MediaFilesView {
    override fun showFilesMenu(name: String, filePath: String, extension: String, position: Int, type: Int) =
        once("showFilesMenu") { it.showFilesMenu(name, filePath, extension, position, type) }
    /**
     * The command captures the keys and the callback, so the listeners are set up on whichever
     * view runs it.
     */
    override fun setFragmentResultListeners(keys: Set<String>, callback: (String, Bundle) -> Unit) =
        toEnd("setFragmentResultListeners") { it.setFragmentResultListeners(keys, callback) }
    /**
     * Every index uses the same tag, so updateItem calls for different items share one command
     * key.
     */
    override fun updateItem(index: Int, item: Any) = single("updateItem") { it.updateItem(index, item) }
    override fun setEmptyTitle(text: Int) = single("setEmptyTitle") { it.setEmptyTitle(text) }
    override fun setEmptyVisible(visible: Boolean) = single("setEmptyVisible") { it.setEmptyVisible(visible) }
    /**
     * Files come first here, while updateHeaders takes downloads first.
     */
    override fun showItems(files: List<Any>, downloads: List<Any>) = toEnd("showItems") { it.showItems(files, downloads) }
    override fun openImageViewer(imagePosition: Int) = once("openImageViewer") { it.openImageViewer(imagePosition) }
    override fun openPlayer(index: Int) = once("openPlayer") { it.openPlayer(index) }
    override fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean) =
        single("setSelectionMode") { it.setSelectionMode(selectionMode, onlyOneSelected) }
    override fun setLayoutType(layoutType: LayoutType) = single("setLayoutType") { it.setLayoutType(layoutType) }
    override fun setLoading(loading: Boolean) = single("setLoading") { it.setLoading(loading) }
    override fun setProgressVisible(visible: Boolean) = single("setProgressVisible") { it.setProgressVisible(visible) }
    override fun setToolbarData(toolbarData: ToolbarData) = single("setToolbarData") { it.setToolbarData(toolbarData) }
    override fun updateHeaders(downloads: List<Any>, files: List<Any>) = single("updateHeaders") { it.updateHeaders(downloads, files) }
    override fun showConvertStatus(runningState: ConvertStatusUseCase.Running) = single("showConvertStatus") { it.showConvertStatus(runningState) }
    override fun showStatusDialog(id: Long, status: DownloadStatus) = once("showStatusDialog") { it.showStatusDialog(id, status) }
    override fun showSharingDialog(requestKey: String, paths: List<String>) =
        once("showSharingDialog") { it.showSharingDialog(requestKey, paths) }
    override fun showDeleteFilesDialog(requestKey: String, paths: List<String>) =
        once("showDeleteFilesDialog") { it.showDeleteFilesDialog(requestKey, paths) }
    /**
     * The callback is an extension on FragmentManager and is handed to the view when the command
     * runs.
     */
    override fun runWithFragmentManager(callback: FragmentManager.() -> Unit) =
        once("runWithFragmentManager") { it.runWithFragmentManager(callback) }
}
