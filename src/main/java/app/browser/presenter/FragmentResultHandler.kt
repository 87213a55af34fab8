/*
 * Routes fragment results by request key. Only the open-URL key does anything: it passes its url
 * string, or an empty string when absent, to openUrl.
 */
package app.browser.presenter

import android.os.Bundle
import net.galvivik.helper.browser.browser.BrowserPresenter

class FragmentResultHandler(
    private val presenter: BrowserPresenter
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) = when (requestKey) {
        "request_key_open_url" -> {
            presenter.openUrl(result.getString("url").orEmpty())
        }
        else -> {
        }
    }

}
