package app.player.ui

import androidx.core.view.isVisible
import com.google.android.exoplayer2.ui.b_2

class ControlVisibilityListener(
    private val owner: PlayerFragment
) : b_2.d_2 {

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT.
     */
    override fun i(visibility: Int) {
        owner.presenter.apply {
            viewState.updateControlsVisibility(
                visibility,
                isVideo(),
                context.resources.configuration.orientation == 1
            )
            // Binding is touched only while added; the seek zone shows when visibility is not 0
            // (View.VISIBLE).
            if (owner.isAdded) {
                owner.binding.llFullscreenPlayerSeekZone.isVisible = visibility != 0
            }
        }
    }
}
