package net.galvivik.helper.feature.subscription.presentation.experiments.entrance

import entrance.SetStateTimerBannerUseCase
import kl.EntranceOfferView
import kotlinx.coroutines.flow.launchIn
import lg.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import zh.AnalyticsTracker

internal class EntranceOfferPresenter(
    private val repository: SetStateTimerBannerUseCase,
    private val analytics: AnalyticsTracker
) : MvpPresenter<EntranceOfferView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        analytics.track("entrance_offer_showed", Analytics)

        repository
            .execute(status = true)
            .launchIn(presenterScope)
    }
}
