/*
 * Forwards a menu click to the files presenter using the id fixed at construction.
 */
package app.files

import android.view.MenuItem

class MenuItemClickListener(private val fragment: FilesFragment, private val itemId: Int) :
    MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.presenter.selectMenuItem(itemId)
        // Returning true marks the click as handled.
        return true
    }
}
