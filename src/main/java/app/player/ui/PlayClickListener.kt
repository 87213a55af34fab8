/*
 * Starts playback and shows the playing state only when collapsed. It then syncs the play/pause
 * buttons to player.isPlaying, which can still be false before playback begins.
 */
package app.player.ui

import android.view.View

class PlayClickListener(
    private val owner: PlayerFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.presenter.apply {
            player.play()
            if (collapsed) {
                viewState.showPlaying()
            }
        }
        owner.presenter.apply {
            viewState.updatePlayPauseButtons(player.isPlaying)
        }
    }
}
