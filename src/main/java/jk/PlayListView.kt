/*
 * View of the player's playlist sheet. Progress, title and list are kept for views that attach
 * later, while sending the result and closing happen only once.
 */
package jk

import kk.PlaylistItemUi
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface PlayListView : MvpView {
    @AddToEndSingle
    fun showProgress(visible: Boolean)

    @AddToEndSingle
    fun showTitle(title: String)

    @AddToEndSingle
    fun showPlaylist(currentIndex: Int, items: List<PlaylistItemUi>)

    @OneExecution
    fun sendResult(requestKey: String)

    @OneExecution
    fun close()
}
