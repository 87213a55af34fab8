/*
 * Handles a menu item click by passing its stored index to menuController.select, returning true.
 */
package menu

import android.view.MenuItem

class MenuItemClickHandler(private val fragment: DocumentsFragment, private val i: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.menuController.select(i)
        return true
    }

}
