/*
 * Applies a content result for the given URL to the presenter. On success it stores the contents,
 * sets the download button from them and tracks an event with the domain and the server flag. On
 * failure it disables the button, shows the error string and tracks an error event with the error
 * type and domain. The presenter's contents field is shared state that this class writes.
 */
package app.browser.presenter

import android.net.Uri
import content.ContentResult
import net.galvivik.helper.browser.browser.BrowserPresenter
import net.galvivik.helper.browser.home.DownloadButton
import zalnovel.extractDomain

class HandleUrlResultCoroutine(
    private val result: ContentResult,
    private val presenter: BrowserPresenter,
    private val url: String
) {

    operator fun invoke() {
        when (result) {
            is ContentResult.Success -> {
                // Stored first, because the check below reads presenter.contents back.
                presenter.contents = result.contents

                // Enabled only with at least one item whose first entry has a non-empty variants
                // list.
                val hasDownload = presenter.contents.isNotEmpty()
                        && result.contents.firstOrNull()?.variants?.isNotEmpty() ?: false
                // Two items whose first has three variants enable the button; an empty list, or a
                // first item with null or empty variants, disables it.
                val buttonState = when {
                    hasDownload -> DownloadButton.ButtonState.ENABLE
                    else -> DownloadButton.ButtonState.DISABLE
                }
                presenter.viewState.setDownloadButtonState(buttonState)

                presenter.analytics.track(
                    name = "main_screen_link_vidacha",
                    params = mapOf(
                        "domain" to url.extractDomain(),
                        "is_server" to result.isServer
                    )
                )
            }
            is ContentResult.Failure -> {
                presenter.viewState.setDownloadButtonState(DownloadButton.ButtonState.DISABLE)
                if (result.error == "parsing_error") {
                    presenter.viewState.showError("parsing_error")
                } else {
                    presenter.viewState.showError(result.error)
                }
                // The params map is built mutable so the Instagram flag can be added before toMap
                // freezes it.
                presenter.analytics.track(
                    name = "main_screen_link_error",
                    params = mutableMapOf<String, Any>(
                        "error_type" to result.error,
                        "domain" to url.extractDomain()
                    ).apply {
                        // Only URLs that contain "instagram" anywhere get the flag. It is true
                        // when the first path segment is "stories", so /stories/name/1 gives true
                        // and /p/abc gives false. A NullPointerException during parsing records
                        // false.
                        if (url.contains("instagram")) {
                            try {
                                val uri = Uri.parse(url)
                                put(
                                    "is_ig_stories",
                                    uri.pathSegments.firstOrNull() == "stories"
                                )
                            } catch (e: NullPointerException) {
                                put("is_ig_stories", false)
                            }
                        }
                    }.toMap()
                )
            }
        }
    }

}
