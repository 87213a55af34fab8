/*
 * Declares the commands the files presenter sends to its screen. By default Moxy keeps the last
 * call of each command and replays it to a re-attached view. The OneExecution commands (sort
 * dialog, result sending and tab selection) run once and are not replayed.
 */
package app.files

import android.graphics.drawable.Drawable
import android.os.Bundle
import app.main.CountState
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import toolbar.ToolbarData

@AddToEndSingle
interface FilesView : MvpView {
    fun setBannerVisible(visible: Boolean)
    fun updateBadge(badgeState: CountState)
    fun showToolbar(toolbarData: ToolbarData)
    fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit)
    fun setDisplayTypeIcon(icon: Drawable?)
    @OneExecution
    fun showSortDialog()
    fun setSortIcon(icon: Drawable?)
    @OneExecution
    fun sendFragmentResult(bundle: Bundle, requestKey: String)
    @OneExecution
    fun selectTab(position : Int)
}
