/*
 * A no-argument function object that hands one fixed site address to HomePresenter.searchOrOpen.
 */
package app.home.listeners

import net.galvivik.helper.browser.home.HomePresenter

/** The home's Facebook shortcut: the site opens in the browser. */
class GoToFacebookAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() = presenter.searchOrOpen("https://m.facebook.com/")
}
