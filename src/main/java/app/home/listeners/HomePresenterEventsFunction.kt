/*
 * Dispatches an event to the home presenter. A video collection click opens its URL in the view, a
 * dismiss event rechecks the timer banner, and any other value is ignored.
 */
package app.home.listeners

import dismiss.DismissEvent
import net.galvivik.helper.browser.home.HomePresenter
import analytics.events.ClickVideoCollectionEvent

class HomePresenterEventsFunction(
    private val receiver: HomePresenter,
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        if (p1 is ClickVideoCollectionEvent) {
            receiver.viewState.openUrl(p1.url)
        } else if (p1 is DismissEvent) {
            receiver.checkTimerBannerState()
        }
    }
}
