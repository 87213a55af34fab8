/*
 * Looks up content for one URL by returning the flow of content results from the presenter's
 * savefrom parse use case.
 */
package app.browser.presenter

import content.ContentResult
import kotlinx.coroutines.flow.Flow
import net.galvivik.helper.browser.browser.BrowserPresenter

class SavefromFlowLookupCoroutine(
    private val url: String,
    private val presenter: BrowserPresenter,
) {

    operator fun invoke(): Flow<ContentResult> {
        return presenter.savefromParseUseCase.parse(url)
    }

}
