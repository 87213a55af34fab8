/*
 * On first view attach, logs that the entrance offer was shown and sets the timer banner state to
 * true.
 */
package net.galvivik.helper.feature.subscription.presentation.experiments.entrance

import entrance.SetStateTimerBannerUseCase
import kl.EntranceOfferView
import kotlinx.coroutines.flow.launchIn
import moxy.MvpPresenter
import moxy.presenterScope
import analytics.AnalyticsTracker

class EntranceOfferPresenter(
    private val repository: SetStateTimerBannerUseCase,
    private val analytics: AnalyticsTracker
) : MvpPresenter<EntranceOfferView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        analytics.track("entrance_offer_showed", emptyMap())

        // launchIn collects the flow in presenterScope, which cancels it when the presenter is
        // destroyed.
        repository
            .execute(status = true)
            .launchIn(presenterScope)
    }
}
