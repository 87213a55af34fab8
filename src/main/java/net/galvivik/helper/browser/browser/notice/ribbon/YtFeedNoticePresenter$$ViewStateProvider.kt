/*
 * Each call to getViewState builds a new YtFeedNoticeViewState, which Moxy uses as the presenter's
 * view state.
 */
package net.galvivik.helper.browser.browser.notice.ribbon

import feednotice.YtFeedNoticeViewState
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `YtFeedNoticePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> {
        return YtFeedNoticeViewState()
    }
}
