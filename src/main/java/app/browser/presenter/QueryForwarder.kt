package app.browser.presenter

/**
 * Passes each received string unchanged into the presenter's urlFlow.
 */
class QueryForwarder(
    private val fragment: BrowserFragment
) : (String) -> Unit {

    override fun invoke(data: String) {
        fragment.presenter.urlFlow.p(data)
    }

}
