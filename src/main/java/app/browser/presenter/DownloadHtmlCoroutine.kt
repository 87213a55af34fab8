package app.browser.presenter

import kotlinx.coroutines.flow.FlowCollector
import net.galvivik.helper.browser.browser.BrowserPresenter

class DownloadHtmlCoroutine(
    private val collector: FlowCollector<String?>,
    private val presenter: BrowserPresenter,
    private val url: String,
    private val title: String
) {

    suspend operator fun invoke() {
        // Suspends until the collector takes the postSavefrom result. The text is always sent
        // empty and the version is read from settings.
        collector.emit(
            presenter.historyRepository.postSavefrom(
                url = url,
                title = title,
                text = "",
                w = 1,
                hl = "en",
                source = "savefrom-android",
                version = presenter.settings.appVersion,
            )
        )
    }

}
