/*
 * Runs on each controller visibility change: the view state gets the new visibility, the video
 * flag and a portrait check, and then the fullscreen seek zone is updated.
 */
package app.player.ui

import android.content.res.Configuration
import android.view.View
import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.PlayerControlView

class ControlVisibilityListener(
    private val owner: PlayerFragment
) : PlayerControlView.VisibilityListener {

    override fun onVisibilityChange(visibility: Int) {
        owner.presenter.apply {
            viewState.updateTopBarVisibility(
                visibility,
                isVideo(),
                context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            )
            if (owner.isAdded) {
                // The seek zone shows whenever the controls are not VISIBLE, so both INVISIBLE and
                // GONE reveal it. It is skipped while the fragment is not added.
                owner.binding.llFullscreenPlayerSeekZone.isVisible = visibility != View.VISIBLE
            }
        }
    }
}
