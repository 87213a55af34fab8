package net.galvivik.helper.feature.subscription.presentation.disableads

import jl.DisableAdsView
import moxy.MvpPresenter
import zh.AnalyticsTracker

class DisableAdsPresenter(
    private val billing: AnalyticsTracker
): MvpPresenter<DisableAdsView>() {

}
