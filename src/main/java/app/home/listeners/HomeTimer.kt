/*
 * Provides a one-second countdown flow, plus handlers that turn its values and its end into
 * timer-banner updates on the presenter's view state.
 */
package app.home.listeners

import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galvivik.helper.browser.home.HomePresenter

/** The timer banner's countdown: the remaining milliseconds, once a second, down to 0. */
fun countdownFlow(remainingMs: Long, presenter: HomePresenter): Flow<Long> = flow {
    // With 2500 ms the flow emits 2500, 1500 and 500, then emits 0 once left drops below zero; a
    // start of 0 or less emits only 0.
    var left = remainingMs
    while (left > 0) {
        emit(left)
        delay(1000L)
        left -= 1000L
    }
    emit(0L)
}

/** Shows the time left as hours:minutes:seconds. */
fun handleTimerTick(presenter: HomePresenter, remainingMs: Long) {
    // For example, 3725000 ms is 3725 s and shows as 01:02:05. Hours do not wrap, and Locale.US
    // keeps the digits ASCII.
    val seconds = remainingMs / 1000
    presenter.viewState.setTimerText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
}

/** A countdown that ran out hides the banner; a cancelled one leaves it. */
fun handleTimerCompletion(presenter: HomePresenter, cause: Throwable?) {
    if (cause == null) presenter.viewState.setTimerBannerVisible(false)
}

/** The timer banner's tap: the prices, as the entrance offer's banner. */
class ShowTimerPricesAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() = presenter.viewState.openPrices("entrance_offer_banner_click")
}
