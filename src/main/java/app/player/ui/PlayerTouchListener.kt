package app.player.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A player view touch listener. Currently based on single tap and double tap gestures.
 *
 * @constructor Creates a PlayerTouchListener
 *
 * @param view view whose context is used for the gesture detector
 * @param imageView target image view for the double tap animation
 * @param playerView player view that receives single taps
 * @param onDoubleTapAction a lambda action to execute on double tap detected
 *
 */
class PlayerTouchListener(
    view: View,
    imageView: ImageView,
    playerView: PlayerView,
    onDoubleTapAction: () -> Unit
) : View.OnTouchListener {

    /**
     * Built once per listener; the view's context is used only here.
     */
    private val gestureDetector = GestureDetector(
        view.context,
        PlayerGestureListener(imageView, onDoubleTapAction, playerView)
    )

    /**
     * Every event goes to the detector, and then the touched view gets performClick. Returning
     * true consumes all events, so the view's own touch handling never runs.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        view?.performClick()
        return true
    }
}
