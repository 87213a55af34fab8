/*
 * Supplies a new QualityViewState as the view state for QualityPresenter whenever the framework
 * asks for one.
 */
package net.galvivik.helper.browser.quality

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import qualityview.QualityViewState

class `QualityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = QualityViewState()
}
