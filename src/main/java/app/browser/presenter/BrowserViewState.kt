/*
 * Turns each BrowserView call into a command tagged with its method name under
 * OneExecutionStateStrategy. The command is applied once: at once to the attached views, or to the
 * first view that attaches if none is attached yet.
 */
package app.browser.presenter

import moxy.viewstate.strategy.OneExecutionStateStrategy
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.lib.content.entities.Content
import zalnovel.CommandViewState

/** Moxy view state for BrowserView: every command runs once on the attached views. */
class BrowserViewState : CommandViewState<BrowserView>(), BrowserView {

    /**
     * Every override goes through this helper, so changing the strategy here changes it for all
     * seven commands.
     */
    private fun command(tag: String, call: (BrowserView) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, call)

    override fun showDownloadList(downloadList: List<Content>) = command("showDownloadList") { it.showDownloadList(downloadList) }
    override fun setDownloadButtonState(state: DownloadButton.ButtonState) = command("setDownloadButtonState") { it.setDownloadButtonState(state) }
    override fun showLoading() = command("showLoading") { it.showLoading() }
    /**
     * Each lambda captures its arguments, so the view receives the values passed at call time even
     * if they are delivered later.
     */
    override fun showError(message: String) = command("showError") { it.showError(message) }
    override fun showHtmlLoaded() = command("showHtmlLoaded") { it.showHtmlLoaded() }
    override fun hideDownloadPanel() = command("hideDownloadPanel") { it.hideDownloadPanel() }
    override fun loadUrl(url: String) = command("loadUrl") { it.loadUrl(url) }
}
