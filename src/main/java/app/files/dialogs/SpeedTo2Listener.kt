/*
 * Click handler that sets the dialog presenter's speed to 2.0.
 */
package app.files.dialogs

import android.view.View

class SpeedTo2Listener(private val dialog: PlayerSpeedDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.presenter.setSpeed(2.0f)
    }
}
