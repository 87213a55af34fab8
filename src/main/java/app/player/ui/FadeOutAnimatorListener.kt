/*
 * Wraps an animation on one view: at the start the view becomes visible at alpha 0, and at the end
 * it is hidden as GONE.
 */
package app.player.ui

import android.animation.Animator
import android.view.View

class FadeOutAnimatorListener(
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        // Alpha goes back to 1 while the view is hidden, so anything that later shows the view by
        // other means gets it fully opaque.
        view.alpha = 1F
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        view.alpha = 0F
        view.visibility = View.VISIBLE
    }
}
