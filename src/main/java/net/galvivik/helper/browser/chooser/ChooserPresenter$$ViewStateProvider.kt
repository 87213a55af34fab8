/*
 * Each call to getViewState builds a new ChooserViewState, which Moxy uses as the presenter's view
 * state.
 */
package net.galvivik.helper.browser.chooser

import chooserview.ChooserViewState
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ChooserPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<*> {
        return ChooserViewState()
    }

}
