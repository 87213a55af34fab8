/*
 * Click handler that sets the dialog presenter's speed to 1.5.
 */
package app.files.dialogs

import android.view.View

class SpeedTo15Listener(private val dialog: PlayerSpeedDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.presenter.setSpeed(1.5f)
    }
}
