package files.menu

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface FilesMenuView : MvpView {
    /**
     * Moxy keeps only the latest call of this method and replays it to a view that reattaches.
     */
    @AddToEndSingle
    fun setConvertVisible(isVisible: Boolean)

    /**
     * Also replayed on reattach, so the last reply can be delivered again.
     */
    @AddToEndSingle
    fun replyPosition(position: Int, requestKey: String)

    @AddToEndSingle
    fun replyPositionSingle(position: Int, requestKey: String)

    /**
     * Runs once and is not replayed to a recreated view.
     */
    @OneExecution
    fun showFileInfo(extension: String, path: String, date: String, weight: String, duration: String, size: String, position: Int)

    @OneExecution
    fun showPathsSheet(requestKey: String, paths: List<String>)

    @OneExecution
    fun showPathsSheetAlt(requestKey: String, paths: List<String>)

    @OneExecution
    fun showRename(position: Int, name: String, path: String, requestKey: String)

    @OneExecution
    fun close()

    @OneExecution
    fun hideShareButton()
}
