package app.browser.presenter

import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlErrorCoroutine(
    private val error: Throwable,
    private val presenter: BrowserPresenter
) {

    operator fun invoke() {
        error.printStackTrace()
        // An error without a message is only printed, never shown.
        error.message?.let { message ->
            presenter.viewState.showError(message)
        }
    }

}
