/*
 * Routes a click by index. Index 0 has the player fragment's view state set up the collapsed
 * player. Any other index sends the documents view state an event built from its presenter. A
 * mismatched host throws ClassCastException.
 */
package app.player.ui

import android.view.View
import app.base.FragmentHost
import app.menu.DocumentsActionButtonEvent
import menu.DocumentsFragment

class IndexedFilesClickListener(
    private val host: FragmentHost,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                host as PlayerFragment
                host.presenter.viewState.initCollapsedPlayer()
            }
            else -> {
                host as DocumentsFragment
                host.presenter.apply {
                    viewState.handleEvent(DocumentsActionButtonEvent(this))
                }
            }
        }
    }
}
