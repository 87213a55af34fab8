/*
 * The Moxy contract that the home presenter drives. @AddToEndSingle methods are page state that
 * Moxy keeps and replays to a reattached view, keeping the latest call per method. @OneExecution
 * methods are one-off actions, such as navigation, dialogs and toasts; they run once and are not
 * replayed.
 */
package app.home.listeners

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface HomeView : MvpView {
    @OneExecution
    fun runAction(action: () -> Unit)
    @AddToEndSingle
    fun setSearchText(text: String)
    @OneExecution
    fun openRemoveDuplicatesTutorial()
    @OneExecution
    fun showClipboardLinkError()
    @OneExecution
    fun openUrl(url: String)
    @OneExecution
    fun openLoginUrl(url: String)
    @OneExecution
    fun openPrices(redirectFrom: String)
    @AddToEndSingle
    fun showLoading()
    @AddToEndSingle
    fun hideLoading()
    @AddToEndSingle
    fun setTimerBannerVisible(isVisible: Boolean)
    @AddToEndSingle
    fun setTimerText(text: String)
    @AddToEndSingle
    fun setSubscriptionVisible(isVisible: Boolean)
    @AddToEndSingle
    fun showBanner(title: String, isEnabled: Boolean)
    @AddToEndSingle
    fun showDuplicatesRemoved()
    @AddToEndSingle
    fun hideDuplicatesRemoved()
}
