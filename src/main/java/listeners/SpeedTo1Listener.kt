/*
 * Passes a tap to the speed dialog's presenter, with the whole-number speed turned into a float,
 * so 2 becomes 2.0.
 */
package listeners

import android.view.View
import app.files.dialogs.PlayerSpeedDialog

/**
 * Sets playback speed to the given whole rate (1x in the speed dialog) when this option is tapped.
 */
class SpeedTo1Listener(private val dialog: PlayerSpeedDialog, private val speed: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.presenter.setSpeed(speed.toFloat())
    }
}
