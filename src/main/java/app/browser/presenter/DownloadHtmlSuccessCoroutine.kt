package app.browser.presenter

import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlSuccessCoroutine(
    private val html: String,
    private val presenter: BrowserPresenter,
) {

    /**
     * Marks the HTML as loaded, then keeps it in lifecycleHandler.responseBody.
     */
    operator fun invoke() {
        presenter.viewState.showHtmlLoaded()
        presenter.lifecycleHandler.responseBody = html
    }

}
