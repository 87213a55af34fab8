/*
 * Gives Moxy the view state that StatusPresenter talks to.
 */
package app.convert

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its generated name.
class `StatusPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new instance on every call, so no view state is shared between presenters.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ConvertViewState()
}
