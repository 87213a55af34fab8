package app.browser.presenter

import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlSuccessCoroutine(
    private val html: String,
    private val presenter: BrowserPresenter,
) {

    /**
     * Keeps the HTML in lifecycleHandler.responseBody, then marks it as loaded.
     */
    operator fun invoke() {
        presenter.lifecycleHandler.responseBody = html
        presenter.viewState.showHtmlLoaded()
    }

}
