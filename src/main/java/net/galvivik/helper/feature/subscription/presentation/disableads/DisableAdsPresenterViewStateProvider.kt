/*
 * Gives Moxy a new DisableAdsViewState to buffer the commands sent to the disable-ads offer view.
 */
package net.galvivik.helper.feature.subscription.presentation.disableads

import jl.DisableAdsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DisableAdsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = DisableAdsViewState()
}
