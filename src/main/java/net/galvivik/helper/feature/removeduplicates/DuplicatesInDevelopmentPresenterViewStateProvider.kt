package net.galvivik.helper.feature.removeduplicates

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ok.DuplicatesInDevelopmentViewState

// Moxy finds this provider by the presenter's class name.
class `DuplicatesInDevelopmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Every call creates its own view state, so no instance is reused.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return DuplicatesInDevelopmentViewState()
    }
}
