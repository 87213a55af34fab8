/*
 * Handles a failed request by printing the stack trace, disabling the download button and showing
 * the error text.
 */
package app.browser.presenter

import net.galvivik.helper.browser.browser.BrowserPresenter
import net.galvivik.helper.browser.home.DownloadButton

class DownloadHtmlErrorCoroutine(
    private val error: Throwable,
    private val presenter: BrowserPresenter
) {

    operator fun invoke() {
        error.printStackTrace()
        presenter.viewState.setDownloadButtonState(DownloadButton.ButtonState.DISABLE)
        // A throwable without a message shows no error.
        error.message?.let { message ->
            presenter.viewState.showError(message)
        }
    }

}
