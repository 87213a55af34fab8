/*
 * Declares the commands the browser presenter sends to its screen, from the download list and
 * download button state to loading, errors and URL loading.
 */
package app.browser.presenter

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.lib.content.entities.Content

interface BrowserView : MvpView {
    /**
     * With OneExecution, Moxy runs each command once and does not keep it for replay to views that
     * attach later.
     */
    @OneExecution
    fun showDownloadList(downloadList: List<Content>)
    @OneExecution
    fun setDownloadButtonState(state: DownloadButton.ButtonState)
    @OneExecution
    fun showLoading()
    @OneExecution
    fun showError(message: String)
    @OneExecution
    fun showHtmlLoaded()
    @OneExecution
    fun hideDownloadPanel()
    @OneExecution
    fun loadUrl(url: String)
}
