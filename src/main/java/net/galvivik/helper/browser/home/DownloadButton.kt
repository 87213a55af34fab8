/*
 * Round download button that lays a circular progress indicator over an icon and animates between
 * enabled and disabled colours. The constructor inflates the layout into this FrameLayout and
 * clips it to a rounded outline. setState shows or hides the progress, sets isEnabled, and
 * animates from the previous target colour to the new one, with the listener applying each frame.
 */
package net.galvivik.helper.browser.home

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.home.listeners.DownloadButtonColorListener
import app.home.listeners.RoundOutlineProvider
import com.example.savefromNew.R
import com.google.android.material.progressindicator.CircularProgressIndicator

class DownloadButton : FrameLayout {
    private var progressIndicator: CircularProgressIndicator
    val button: ImageView
    var state = ButtonState.DISABLE
        private set
    /**
     * The last target colour, starting as disabled, which becomes the start of the next animation.
     */
    private var color = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val root = View.inflate(context, R.layout.view_download_button, this)
        progressIndicator = root.findViewById<CircularProgressIndicator>(R.id.progress)!!
        button = root.findViewById<ImageView>(R.id.button)
        color = ContextCompat.getColor(context, R.color.download_button_disabled)

        root.clipToOutline = true
        root.outlineProvider = RoundOutlineProvider()
    }

    /** Shows the progress while LOADING and moves the icon's tint to the state's colour. */
    fun setState(state: ButtonState) {
        this.state = state
        progressIndicator.visibility = if (state == ButtonState.LOADING) View.VISIBLE else View.GONE
        // Only ENABLE enables the view; LOADING is disabled and tinted as disabled.
        isEnabled = state == ButtonState.ENABLE
        val target = ContextCompat.getColor(
            context,
            if (state == ButtonState.ENABLE) R.color.download_button_enabled else R.color.download_button_disabled
        )
        ValueAnimator.ofArgb(color, target).apply {
            addUpdateListener(DownloadButtonColorListener(this@DownloadButton))
            start()
        }
        // Stored as soon as the animation starts, so a call made mid-animation starts from this
        // target and not from the colour on screen.
        color = target
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    enum class ButtonState {
        ENABLE,
        LOADING,
        DISABLE
    }

}
