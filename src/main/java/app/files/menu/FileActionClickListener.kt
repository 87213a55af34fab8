/*
 * Handles clicks in bottom-sheet dialogs by picking a branch from the type given at construction
 * and driving the hosting fragment's presenter view state. Each branch casts the fragment to the
 * concrete dialog it expects, so a type paired with the wrong fragment throws ClassCastException.
 * Each branch ends by closing the dialog through the view state.
 */
package app.files.menu

import android.view.View
import files.menu.FilesMenuDialogFragment
import moxy.MvpBottomSheetDialogFragment
import signin.SignInFragment

/**
 * [type] 0 - rename, 1 - close sign-in dialog, anything else - share / leave select mode.
 */
class FileActionClickListener(val fragment: MvpBottomSheetDialogFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val presenter = (fragment as FilesMenuDialogFragment).presenter
                // removeSuffix drops the extension and its dot only when the name ends with them;
                // for example, "clip.mp4" with extension "mp4" gives "clip", and any other name
                // passes through unchanged.
                val name = presenter.name.removeSuffix("." + presenter.extension)
                presenter.viewState.showRename(presenter.position, name, presenter.path, "")
                presenter.viewState.close()
            }
            1 -> (fragment as SignInFragment).presenter.viewState.close()
            else -> {
                val presenter = (fragment as FilesMenuDialogFragment).presenter
                // Tab indices 0 to 5 each get the key of their own tab, and any other index gets
                // the share key; for example, tabIndex 2 yields the audio key.
                val requestKey = when (presenter.tabIndex) {
                    0 -> "request_key_disable_select_mode_all_files"
                    1 -> "request_key_video_disable_select_mode"
                    2 -> "request_key_audio_disable_select_mode"
                    3 -> "request_key_images_disable_select_mode"
                    4 -> "request_key_disable_select_mode_documents"
                    5 -> "request_key_disable_select_mode_downloads"
                    else -> "request_key_share"
                }
                // Only the menu's single path is passed, wrapped in a one-element list.
                presenter.viewState.showShareSheet(requestKey, listOf(presenter.path))
                presenter.viewState.close()
            }
        }
    }
}
