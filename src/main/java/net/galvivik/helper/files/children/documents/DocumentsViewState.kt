/*
 * Implements DocumentsView by recording each call under its method name through the base class's
 * helpers: single for the AddToEndSingle methods and once for the OneExecution ones.
 * listenForResult stores the listener lambda inside that command.
 */
package net.galvivik.helper.files.children.documents

import android.os.Bundle
import app.files.CommandViewState
import toolbar.ToolbarData

/** Moxy view state of DocumentsView. */
class DocumentsViewState : CommandViewState<DocumentsView>(), DocumentsView {
    override fun showToolbar(toolbarData: ToolbarData) = single("showToolbar") { it.showToolbar(toolbarData) }
    override fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit) =
        single("listenForResult") { it.listenForResult(requestKeys, listener) }
    override fun showSortDialog() = once("showSortDialog") { it.showSortDialog() }
    override fun sendFragmentResult(bundle: Bundle, requestKey: String) =
        once("sendFragmentResult") { it.sendFragmentResult(bundle, requestKey) }
}
