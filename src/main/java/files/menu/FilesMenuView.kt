/*
 * Declares the commands the files menu presenter sends to its view. AddToEndSingle keeps the last
 * call of each such command and replays it to a recreated view, so row visibility is restored.
 * OneExecution commands reach the view once and are not replayed.
 */
package files.menu

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface FilesMenuView : MvpView {
    @AddToEndSingle
    fun setConvertVisible(isVisible: Boolean)

    /**
     * Runs once, so a recreated menu does not deliver the last reply again.
     */
    @OneExecution
    fun replyPosition(position: Int, requestKey: String)

    @OneExecution
    fun replyPositionSingle(position: Int, requestKey: String)

    @OneExecution
    fun showFileInfo(extension: String, path: String, date: String, weight: String, duration: String, size: String, image: Int)

    @OneExecution
    fun showDeleteFileDialog(requestKey: String, paths: List<String>)

    @OneExecution
    fun showShareSheet(requestKey: String, paths: List<String>)

    @OneExecution
    fun showRename(position: Int, name: String, path: String, requestKey: String)

    @OneExecution
    fun close()

    @AddToEndSingle
    fun hideShareButton()
}
