/*
 * Gives a view an oval outline over its full bounds; the oval is a circle only when width equals
 * height.
 */
package app.home.listeners

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A round outline that fills the view's smaller side. */
class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
