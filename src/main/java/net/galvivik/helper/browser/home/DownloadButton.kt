package net.galvivik.helper.browser.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.home.listeners.RoundOutlineProvider
import com.example.savefromNew.R
import com.google.android.material.progressindicator.CircularProgressIndicator

class DownloadButton : FrameLayout {
    private var progressIndicator: CircularProgressIndicator
    private var iconView: ImageView

    /**
     * This is the only constructor, so the view can be created only where an AttributeSet is
     * given, such as layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val root = View.inflate(context, R.layout.view_download_button, this)
        progressIndicator = root.findViewById<CircularProgressIndicator>(R.id.progress)
        iconView = root.findViewById<View>(R.id.button) as ImageView

        // Children are clipped to the shape from RoundOutlineProvider, so nothing draws outside
        // it.
        root.clipToOutline = true
        root.outlineProvider = RoundOutlineProvider()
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
