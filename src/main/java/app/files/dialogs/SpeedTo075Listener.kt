/*
 * Click handler that sets the dialog presenter's speed to 0.75.
 */
package app.files.dialogs

import android.view.View

class SpeedTo075Listener(private val dialog: PlayerSpeedDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.presenter.setSpeed(0.75f)
    }
}
