package net.galvivik.helper.feature.sort

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import sort.ui.SortViewViewState

// Moxy looks this class up by its generated name.
open class `SortPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new view state per call, so each presenter keeps its own command queue.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SortViewViewState()
    }
}
