/*
 * Stops the presenter's player on any click, and the clicked view is ignored.
 */
package app.player.ui

import android.view.View

class PlayerStopClickListener(
    private val owner: PlayerFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.presenter.player.stop()
    }
}
