/*
 * Turns each HomeView call into a tagged command through the once and single helpers, following
 * the interface's annotations: @OneExecution methods use once and @AddToEndSingle methods use
 * single.
 */
package app.home.listeners

import app.files.CommandViewState

/** Moxy view state for HomeView, one command per view method in its strategy. */
class HomeViewState : CommandViewState<HomeView>(), HomeView {
    /**
     * The command holds the lambda itself, so the action runs when the command reaches the view.
     */
    override fun runAction(action: () -> Unit) = once("runAction") { it.runAction(action) }
    override fun setSearchText(text: String) = single("setSearchText") { it.setSearchText(text) }
    override fun openRemoveDuplicatesTutorial() = once("openRemoveDuplicatesTutorial") { it.openRemoveDuplicatesTutorial() }
    override fun showClipboardLinkError() = once("showClipboardLinkError") { it.showClipboardLinkError() }
    override fun openUrl(url: String) = once("openUrl") { it.openUrl(url) }
    override fun openLoginUrl(url: String) = once("openLoginUrl") { it.openLoginUrl(url) }
    override fun openPrices(redirectFrom: String) = once("openPrices") { it.openPrices(redirectFrom) }
    /**
     * showLoading and hideLoading share the tag "loading", so both calls fall under one command
     * key instead of one key per method.
     */
    override fun showLoading() = single("loading") { it.showLoading() }
    override fun hideLoading() = single("loading") { it.hideLoading() }
    override fun setTimerBannerVisible(isVisible: Boolean) = single("setTimerBannerVisible") { it.setTimerBannerVisible(isVisible) }
    override fun setTimerText(text: String) = single("setTimerText") { it.setTimerText(text) }
    override fun setSubscriptionVisible(isVisible: Boolean) = single("setSubscriptionVisible") { it.setSubscriptionVisible(isVisible) }
    override fun showBanner(title: String, isEnabled: Boolean) = single("showBanner") { it.showBanner(title, isEnabled) }
    /**
     * The duplicates-removed pair likewise shares "duplicatesRemoved"; every other command is
     * tagged with its own method name.
     */
    override fun showDuplicatesRemoved() = single("duplicatesRemoved") { it.showDuplicatesRemoved() }
    override fun hideDuplicatesRemoved() = single("duplicatesRemoved") { it.hideDuplicatesRemoved() }
}
