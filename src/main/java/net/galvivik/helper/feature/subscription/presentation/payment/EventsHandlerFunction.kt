package net.galvivik.helper.feature.subscription.presentation.payment

import events.CloseEvent

/**
 * Events handler bound to [PaymentPresenter].
 *
 */
@Suppress("TooManyFunctions", "FunctionName")
class EventsHandlerFunction(
    private val presenter: PaymentPresenter,
) : (Any) -> Unit {
    /**
     * Closes the screen on [CloseEvent].
     */
    override fun invoke(event: Any) {
        // Only CloseEvent is handled; every other event is ignored here.
        if (event is CloseEvent) {
            presenter.viewState.closeScreen()
        }
    }
}
