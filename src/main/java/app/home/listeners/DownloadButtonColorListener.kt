/*
 * On each animation frame, reads the animator's current value as an ARGB color int and applies it
 * as the background tint of the button's inner view.
 */
package app.home.listeners

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import androidx.core.view.ViewCompat
import net.galvivik.helper.browser.home.DownloadButton

class DownloadButtonColorListener(
    private val button: DownloadButton,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val color = valueAnimator.animatedValue as Int
        ViewCompat.setBackgroundTintList(button.button, ColorStateList.valueOf(color))
    }
}
