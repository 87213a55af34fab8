package net.galvivik.helper.feature.files.menu

import app.files.menu.FilesMenuViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
class `FilesMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call, so no two presenters share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return FilesMenuViewState()
    }
}
