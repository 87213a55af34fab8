/*
 * A hand-written view state for the share sheet. Each method passes command a tag, a Moxy strategy
 * and the call to replay on a view.
 */
package app.sharing

import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Single
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import zalnovel.CommandViewState

internal class SharingViewState : CommandViewState<SharingView>(), SharingView {
    /**
     * The chooser and close use the one-execution strategy, so they run once and are never
     * replayed. Screen state uses tagged last-only, which keeps the newest showError and showTitle
     * separately.
     */
    override fun showSharing(requestKey: String, paths: List<String>) = command("showSharing", Once::class.java) { it.showSharing(requestKey, paths) }
    override fun showFiles(sharingFileViewObjects: List<SharingFileViewObject>) = command("showFiles", Single::class.java) { it.showFiles(sharingFileViewObjects) }
    override fun hideProgress() = command("hideProgress", Single::class.java) { it.hideProgress() }
    override fun close() = command("close", Once::class.java) { it.close() }
    override fun showError(error: String) = command("showError", Single::class.java) { it.showError(error) }
    override fun showTitle(title: String) = command("showTitle", Single::class.java) { it.showTitle(title) }
}
