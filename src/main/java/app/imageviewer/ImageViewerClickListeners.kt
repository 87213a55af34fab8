/*
 * Click listeners for the image viewer's toolbar. Navigation closes the activity, while delete and
 * share pass the pager's current page index to the presenter.
 */
package app.imageviewer

import android.view.MenuItem
import android.view.View
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity

/** Toolbar navigation: closes the viewer. */
class NavigationClickListener(private val activity: ImageViewerActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) = activity.close()
}

/**
 * The presenter does the deleting; this listener only reports which page was showing.
 */
class DeleteItemClickListener(private val activity: ImageViewerActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.presenter.onDeleteClick(activity.binding.pager.currentItem)
        // Returning true marks the menu click as handled.
        return true
    }
}

class ShareItemClickListener(private val activity: ImageViewerActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.presenter.onShareClick(activity.binding.pager.currentItem)
        return true
    }
}
