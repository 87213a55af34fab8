package app.browser.presenter

import android.view.View
import files.menu.FilesMenuDialogFragment

/** Files menu delete row: the delete dialog for the file, answered to its page; then the menu closes. */
internal class DeleteClickListener(private val fragment: FilesMenuDialogFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = fragment.presenter
        // Tab 1 is video, 2 is images and 3 is audio, as in the other menu rows.
        val requestKey = when (presenter.tabIndex) {
            1 -> "request_key_video_files_deleted"
            2 -> "request_key_images_files_deleted"
            3 -> "request_key_audio_files_deleted"
            else -> "request_key_files_deleted"
        }
        presenter.viewState.showPathsSheet(requestKey, listOf(presenter.path))
        presenter.viewState.close()
    }
}
