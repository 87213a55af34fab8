/*
 * Moxy view contract for the media files screen. Each strategy annotation tells the view state
 * what to replay to a newly attached view: OneExecution commands run once and are not kept,
 * AddToEndSingle keeps only the latest call of that method, and AddToEnd keeps every call in
 * order.
 */
package app.media.files

import android.os.Bundle
import app.convert.di.ConvertStatusUseCase
import androidx.fragment.app.FragmentManager
import downloads.DownloadStatus
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import toolbar.ToolbarData
import layout.LayoutType

interface MediaFilesView : MvpView {

    @OneExecution
    fun showFilesMenu(name: String, filePath: String, extension: String, position: Int, type: Int)

    /**
     * AddToEnd replays each registration, so a recreated fragment gets its result listeners
     * registered again.
     */
    @AddToEnd
    fun setFragmentResultListeners(
        keys: Set<String>,
        callback: (String, Bundle) -> Unit,
    )

    /**
     * Only the latest updateItem is kept for replay; earlier single-item updates are not replayed.
     */
    @AddToEndSingle
    fun updateItem(index: Int, item: Any)

    @AddToEndSingle
    fun setEmptyTitle(text: Int)

    @AddToEndSingle
    fun setEmptyVisible(visible: Boolean)

    /**
     * All showItems calls are queued and replayed in order, so the last list shown wins after the
     * replay.
     */
    @AddToEnd
    fun showItems(files: List<Any>, downloads: List<Any>)

    @OneExecution
    fun openImageViewer(imagePosition: Int)

    /** The player over the shared file list, at index. */
    @OneExecution
    fun openPlayer(index: Int)

    @AddToEndSingle
    fun setSelectionMode(selectionMode: Boolean, onlyOneSelected: Boolean)

    @AddToEndSingle
    fun setLayoutType(layoutType: LayoutType)

    @AddToEndSingle
    fun setLoading(loading: Boolean)

    @AddToEndSingle
    fun setProgressVisible(visible: Boolean)

    @AddToEndSingle
    fun setToolbarData(toolbarData: ToolbarData)

    @AddToEndSingle
    fun updateHeaders(downloads: List<Any>, files: List<Any>)

    @AddToEndSingle
    fun showConvertStatus(runningState: ConvertStatusUseCase.Running)

    @OneExecution
    fun showStatusDialog(id: Long, status: DownloadStatus)

    @OneExecution
    fun showSharingDialog(requestKey: String, paths: List<String>)

    @OneExecution
    fun showDeleteFilesDialog(requestKey: String, paths: List<String>)

    /**
     * The callback reaches only a view that is attached when it runs, and it is not replayed.
     */
    @OneExecution
    fun runWithFragmentManager(callback: FragmentManager.() -> Unit)
}
