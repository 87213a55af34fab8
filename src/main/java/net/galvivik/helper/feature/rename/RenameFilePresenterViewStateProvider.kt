package net.galvivik.helper.feature.rename

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import qk.RenameFileViewState

// Moxy finds this provider by the presenter's class name.
class `RenameFilePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new view state is made on each call; none is shared.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return RenameFileViewState()
    }
}
