package app.browser.presenter

import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlSuccessCoroutine(
    private val html: String,
    private val presenter: BrowserPresenter,
) {

    /**
     * Keeps the HTML in assetServer.responseBody, then marks it as loaded.
     */
    operator fun invoke() {
        presenter.assetServer.responseBody = html
        presenter.viewState.showHtmlLoaded()
    }

}
