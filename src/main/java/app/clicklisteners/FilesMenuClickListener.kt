/*
 * Handles a click by the constructor id in one of five branches, casting the untyped target to the
 * type each id expects; any id other than 0 to 3 takes the file-actions branch. Two branches hand
 * data to the view state, a delivered result or a rename dialog, and only then close the screen,
 * so close always runs after that hand-off.
 */
package app.clicklisteners

import actions.ActionFragment
import android.view.View
import androidx.appcompat.app.b_2
import com.my.target.d6_2
import filemenu.FileActionsFragment
import filesmenu.FilesMenuFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class FilesMenuClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                d6_2.c(target as d6_2, view)
            }
            1 -> {
                val fragment = target as ActionFragment
                fragment.perform(fragment.action)
            }
            2 -> {
                val presenter = (target as FilesMenuFragment).presenter
                presenter.viewState.deliverResult(presenter.fileItem, "request_key_video_enable_convert_mode")
                presenter.viewState.close()
            }
            3 -> {
                (target as b_2).dismiss()
            }
            else -> {
                val presenter = (target as FileActionsFragment).presenter
                val suffix = "." + presenter.extension
                // removeSuffix strips only an exact trailing match, so fileName report.pdf with
                // extension pdf gives report, while a name that does not end in .pdf is passed on
                // unchanged.
                val nameWithoutExtension = presenter.fileName.removeSuffix(suffix)
                // The request key depends on the list the file was opened from.
                val requestKey = when (presenter.source) {
                    0 -> "request_key_file_renamed_all_files"
                    4 -> "request_key_file_renamed_documents"
                    5 -> "request_key_file_renamed_downloads"
                    else -> "request_key_rename"
                }
                val viewState = presenter.viewState
                val folderPath = presenter.folderPath
                viewState.showRenameDialog(presenter.filePath, nameWithoutExtension, folderPath, requestKey)
                presenter.viewState.close()
            }
        }
    }
}
