/*
 * Records each FileInfoView call as a command tagged with the method's name. With the tag strategy
 * only the latest command for each tag is kept, so a view that attaches later gets one
 * showFileInfo and the last visibility choices, not every call.
 */
package fileinfo

import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Single
import zalnovel.CommandViewState

class FileInfoViewState : CommandViewState<FileInfoView>(), FileInfoView {
    override fun showFileInfo(extension: String, path: String, date: String, weight: String, duration: String, size: String, image: Int) =
        command("showFileInfo", Single::class.java) { it.showFileInfo(extension, path, date, weight, duration, size, image) }
    override fun setSizeVisible(visible: Boolean) = command("setSizeVisible", Single::class.java) { it.setSizeVisible(visible) }
    override fun setDurationVisible(visible: Boolean) = command("setDurationVisible", Single::class.java) { it.setDurationVisible(visible) }
    override fun showDownloadPath(path: String) = command("showDownloadPath", Single::class.java) { it.showDownloadPath(path) }
}
