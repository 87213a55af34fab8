/*
 * Commands from DocumentsPresenter: the toolbar and the result listener keep only their latest
 * call for a reattached view, while the sort dialog and fragment results run once.
 */
package net.galvivik.helper.files.children.documents

import android.os.Bundle
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import toolbar.ToolbarData

/** The documents screen: six tabs and a toolbar acting on the current one. */
interface DocumentsView : MvpView {
    @AddToEndSingle
    fun showToolbar(toolbarData: ToolbarData)

    @AddToEndSingle
    fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit)

    @OneExecution
    fun showSortDialog()

    @OneExecution
    fun sendFragmentResult(bundle: Bundle, requestKey: String)
}
