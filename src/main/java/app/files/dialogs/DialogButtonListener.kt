/*
 * Click handler that, for action 0, sets playback speed to 0.25 on a PlayerSpeedDialog and, for
 * any other action, asks a CreateNewFolderDialog's view state to create a folder.
 */
package app.files.dialogs

import android.view.View
import createfolder.CreateNewFolderDialog
import moxy.MvpAppCompatDialogFragment

class DialogButtonListener(
    private val fragment: MvpAppCompatDialogFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The fragment must match the dialog type its action expects, or the cast throws a
        // ClassCastException.
        when (action) {
            0 -> {
                (fragment as PlayerSpeedDialog).presenter.setSpeed(0.25f)
            }
            else -> {
                (fragment as CreateNewFolderDialog).presenter.viewState.createFolder()
            }
        }
    }
}
