/*
 * Forwards each FilesView call as a command tagged with its method name. Banner, badge, toolbar,
 * icons and result listeners use single, so only the latest call per method survives. Sort dialog,
 * results and tab selection use once.
 */
package app.files

import android.graphics.drawable.Drawable
import android.os.Bundle
import app.main.CountState
import toolbar.ToolbarData

/** Moxy view state of FilesView (strategies as annotated there). */
class FilesViewState : CommandViewState<FilesView>(), FilesView {
    override fun setBannerVisible(visible: Boolean) = single("setBannerVisible") { it.setBannerVisible(visible) }
    override fun updateBadge(badgeState: CountState) = single("updateBadge") { it.updateBadge(badgeState) }
    override fun showToolbar(toolbarData: ToolbarData) = single("showToolbar") { it.showToolbar(toolbarData) }
    /**
     * The command keeps the listener lambda, so a view attaching later registers the same listener
     * for the same keys.
     */
    override fun listenForResult(requestKeys: Set<String>, listener: (String, Bundle) -> Unit) =
        single("listenForResult") { it.listenForResult(requestKeys, listener) }
    override fun setDisplayTypeIcon(icon: Drawable?) = single("setDisplayTypeIcon") { it.setDisplayTypeIcon(icon) }
    override fun showSortDialog() = once("showSortDialog") { it.showSortDialog() }
    override fun setSortIcon(icon: Drawable?) = single("setSortIcon") { it.setSortIcon(icon) }
    /**
     * Runs once, so a recreated view does not deliver the same bundle again.
     */
    override fun sendFragmentResult(bundle: Bundle, requestKey: String) =
        once("sendFragmentResult") { it.sendFragmentResult(bundle, requestKey) }
    /**
     * Once applied, the tab selection is not repeated to a view that attaches later.
     */
    override fun selectTab(position: Int) = once("selectTab") { it.selectTab(position) }
}
