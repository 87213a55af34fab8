/*
 * A hand-built ViewBinding that holds the viewer's root frame, toolbar and pager, and returns the
 * frame from getRoot.
 */
package app.imageviewer

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/** View binding of activity_images. */
class ImageViewerBinding(private val root: FrameLayout, val toolbar: Toolbar, val pager: ViewPager2) : ViewBinding {
    override fun getRoot() = root
}
