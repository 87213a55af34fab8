/*
 * Handles the convert row: it replies with the presenter's position under the convert-mode request
 * key, then closes the menu.
 */
package files.menu

import android.view.View

internal class ConvertModeClickListener(private val dialog: FilesMenuDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = dialog.presenter
        presenter.viewState.replyPosition(presenter.position, "request_key_video_enable_convert_mode")
        presenter.viewState.close()
    }
}
