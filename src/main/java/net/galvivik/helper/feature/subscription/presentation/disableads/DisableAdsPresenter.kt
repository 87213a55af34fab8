/*
 * Handles the disable-ads offer dialog: a click logs an analytics event, opens the paywall, then
 * closes the dialog, while the close button only closes it.
 */
package net.galvivik.helper.feature.subscription.presentation.disableads

import jl.DisableAdsView
import moxy.MvpPresenter
import analytics.AnalyticsTracker

class DisableAdsPresenter(
    private val analytics: AnalyticsTracker
): MvpPresenter<DisableAdsView>() {

    // The offer leads to the paywall, which names this offer as where the user came from.
    fun onDisableAdsClicked() {
        analytics.logEvent("subscription_disable_ads_click")
        viewState.openPaywall("subscription_disable_ads_click")
        viewState.closeDialog()
    }

    fun onCloseClicked() = viewState.closeDialog()
}
