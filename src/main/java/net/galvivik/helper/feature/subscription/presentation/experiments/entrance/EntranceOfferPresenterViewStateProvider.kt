/*
 * Gives Moxy a new EntranceOfferViewState to buffer the commands sent to the entrance offer view.
 */
package net.galvivik.helper.feature.subscription.presentation.experiments.entrance

import kl.EntranceOfferViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `EntranceOfferPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = EntranceOfferViewState()
}
