package net.galvivik.helper.feature.removeduplicates

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ok.RemoveDuplicatesViewState

// Moxy finds this provider by the presenter's class name.
class `RemoveDuplicatesPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state per call; instances are not shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return RemoveDuplicatesViewState()
    }
}
