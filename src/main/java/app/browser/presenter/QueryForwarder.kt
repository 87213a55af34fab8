/*
 * Passes each received string to the fragment presenter's urlFlow through non-suspending tryEmit,
 * ignoring its boolean result.
 */
package app.browser.presenter

import browser.BrowserFragment

class QueryForwarder(
    private val fragment: BrowserFragment
) : (String) -> Unit {

    override fun invoke(data: String) {
        fragment.presenter.urlFlow.tryEmit(data)
    }

}
