/*
 * Posts the page URL and body to the presenter's savefrom API with fixed request parameters and
 * emits the single string result into the given collector. A flow builder that calls invoke
 * therefore yields one value per call. If the request throws, the exception leaves invoke and
 * nothing is emitted.
 */
package app.browser.presenter

import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlCoroutine(
    private val collector: FlowCollector<String>,
    private val presenter: BrowserPresenter,
    private val url: String,
    private val pageBody: String
) {

    suspend operator fun invoke() {
        // Suspends until the collector takes the postSavefrom result. The version is the app's
        // version name.
        collector.emit(
            presenter.savefromApi.postSavefrom(
                url = url,
                pageBody = pageBody,
                sfSubmit = "",
                new = 1,
                lang = "en",
                app = "savefrom-android",
                version = presenter.appInfo.versionName,
            )
        )
    }

}
