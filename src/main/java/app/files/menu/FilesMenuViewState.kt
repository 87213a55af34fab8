/*
 * Implements FilesMenuView by recording each call as a command tagged with its method name and
 * applying it to the attached views.
 */
package app.files.menu

import files.menu.FilesMenuView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Single
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import zalnovel.CommandViewState

class FilesMenuViewState : CommandViewState<FilesMenuView>(), FilesMenuView {
    /**
     * Single keeps only the latest setConvertVisible, so a recreated menu restores the last
     * visibility.
     */
    override fun setConvertVisible(isVisible: Boolean) = command("setConvertVisible", Single::class.java) { it.setConvertVisible(isVisible) }
    /**
     * Replies run once, so a recreated menu never sends the same position to a page twice.
     */
    override fun replyPosition(position: Int, requestKey: String) = command("replyPosition", Once::class.java) { it.replyPosition(position, requestKey) }
    override fun replyPositionSingle(position: Int, requestKey: String) = command("replyPositionSingle", Once::class.java) { it.replyPositionSingle(position, requestKey) }
    override fun showFileInfo(extension: String, path: String, date: String, weight: String, duration: String, size: String, image: Int) =
        command("showFileInfo", Once::class.java) { it.showFileInfo(extension, path, date, weight, duration, size, image) }
    /**
     * Dialog and sheet requests run once and are not reopened when the menu view is recreated.
     */
    override fun showDeleteFileDialog(requestKey: String, paths: List<String>) = command("showDeleteFileDialog", Once::class.java) { it.showDeleteFileDialog(requestKey, paths) }
    override fun showShareSheet(requestKey: String, paths: List<String>) = command("showShareSheet", Once::class.java) { it.showShareSheet(requestKey, paths) }
    override fun showRename(position: Int, name: String, path: String, requestKey: String) = command("showRename", Once::class.java) { it.showRename(position, name, path, requestKey) }
    /**
     * Queued after any reply issued before it, so that reply reaches the view before the menu
     * closes.
     */
    override fun close() = command("close", Once::class.java) { it.close() }
    /**
     * Single restores the hidden state on reattach; nothing here shows the button again.
     */
    override fun hideShareButton() = command("hideShareButton", Single::class.java) { it.hideShareButton() }
}
