/*
 * Routes a toolbar menu click by index: index 0 goes to the files presenter, any other index to
 * the documents presenter, each passing the clicked item's id.
 */
package app.files

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import menu.DocumentsFragment

class ToolbarMenuItemListener(private val fragment: BaseFragment, private val index: Int) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (index) {
        0 -> {
            (fragment as FilesFragment).presenter.selectMenuItem(item.itemId)
            true
        }
        else -> {
            (fragment as DocumentsFragment).presenter.selectTabItem(item.itemId)
            true
        }
    }
}
