/*
 * Routes a click either to the files menu's share action or to launching Google sign-in, chosen by
 * the type given at construction and reached through the cast fragment's presenter.
 */
package app.files.menu

import android.view.View
import files.menu.FilesMenuDialogFragment
import moxy.MvpBottomSheetDialogFragment
import signin.SignInFragment

/**
 * [type] 0 - files menu share / leave select mode, anything else - Google sign-in.
 */
class FileMenuClickListener(val fragment: MvpBottomSheetDialogFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val presenter = (fragment as FilesMenuDialogFragment).presenter
                // Only tabs 1 to 3 get select-mode keys here, with 2 mapped to images and 3 to
                // audio. Index 0 and every other index use the share key.
                val requestKey = when (presenter.tabIndex) {
                    1 -> "request_key_video_disable_select_mode"
                    2 -> "request_key_images_disable_select_mode"
                    3 -> "request_key_audio_disable_select_mode"
                    else -> "request_key_share"
                }
                presenter.viewState.showShareSheet(requestKey, listOf(presenter.path))
                presenter.viewState.close()
            }
            else -> {
                val presenter = (fragment as SignInFragment).presenter
                // When the presenter has no sign-in client, the click does nothing and the dialog
                // stays open.
                presenter.googleSignInClient?.let {
                    presenter.viewState.launchSignIn(it.signInIntent)
                }
            }
        }
    }
}
