package app.player.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A gesture listener for the player view. Currently detects double taps and delegates single taps
 * to the playerView (receiving performClick)
 * On double tap executes the lambda
 *
 * @constructor Creates a player gesture listener
 *
 * @param view View shown on double tap. Alpha effects are applied on it.
 * @param onDoubleTapAction a lambda which is executed when double tap gesture is detected
 * @param playerView player to delegate single tap detection
 *
 */
class PlayerGestureListener(
    private val view: ImageView,
    private val onDoubleTapAction: (() -> Unit),
    private val playerView: PlayerView
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * The fade starts before the action runs. The listener shows the view at alpha 0 and hides it
     * after 1000 ms. Returning true consumes the double tap.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        view
            .animate()
            .setListener(FadeOutAnimatorListener(view))
            .alpha(0F)
            .setDuration(1000)
            .start()
        onDoubleTapAction()
        return true
    }

    /**
     * The detector confirms a single tap only once a double tap is ruled out, so a double tap
     * never also clicks playerView.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        playerView.performClick()
        return super.onSingleTapConfirmed(e)
    }
}
