/*
 * Returns the presenter's urlFlow with consecutive duplicate URLs dropped, so a link repeated back
 * to back passes only once.
 */
package app.browser.presenter

import kotlinx.coroutines.flow.distinctUntilChanged
import net.galvivik.helper.browser.browser.BrowserPresenter

class SavefromFlowCoroutine(
    private val presenter: BrowserPresenter,
) {

    operator fun invoke() = presenter.urlFlow.distinctUntilChanged()

}
