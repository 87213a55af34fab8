/*
 * Each call to getViewState builds a new YtVideoNoticeViewState, which Moxy then uses as the
 * presenter's view state.
 */
package net.galvivik.helper.browser.browser.notice.video

import videonotice.YtVideoNoticeViewState
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `YtVideoNoticePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<*> {
        return YtVideoNoticeViewState()
    }
    
}
