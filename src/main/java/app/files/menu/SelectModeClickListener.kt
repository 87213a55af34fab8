/*
 * Turns a click either into entering select mode for the files menu's item or into starting
 * sign-in. In both cases the dialog is closed afterwards.
 */
package app.files.menu

import android.view.View
import files.menu.FilesMenuDialogFragment
import moxy.MvpBottomSheetDialogFragment
import signin.SignInFragment

/**
 * [type] 0 - files menu enter select mode, anything else - sign-in dialog.
 */
class SelectModeClickListener(val fragment: MvpBottomSheetDialogFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val presenter = (fragment as FilesMenuDialogFragment).presenter
                // Tabs 1 to 3 map to their enable keys, and any other tab falls to the else
                // branch.
                val requestKey = when (presenter.tabIndex) {
                    1 -> "request_key_video_enable_select_mode"
                    2 -> "request_key_images_enable_select_mode"
                    3 -> "request_key_audio_enable_select_mode"
                    else -> ""
                }
                // Sends the menu's item position together with the key, before the dialog is
                // dismissed.
                presenter.viewState.replyPositionSingle(presenter.position, requestKey)
                presenter.viewState.close()
                // The analytics event is tracked after close is requested and carries no
                // properties.
                presenter.analytics.track("files_select", emptyMap())
            }
            else -> {
                val presenter = (fragment as SignInFragment).presenter
                // Sign-in is started before the dialog is closed, both through the view state.
                presenter.viewState.startSignIn()
                presenter.viewState.close()
            }
        }
    }
}
