package net.galvivik.helper.feature.subscription.presentation.payment

import app.navigation.NavigateToNext

/**
 * Events handler bound to [PaymentPresenter].
 *
 */
@Suppress("TooManyFunctions", "FunctionName")
class EventsHandlerFunction(
    private val presenter: PaymentPresenter,
) : (Any) -> Unit {
    /**
     * Closes the screen on [NavigateToNext], which the success dialog sends.
     */
    override fun invoke(event: Any) {
        // Only NavigateToNext is handled; every other event is ignored here.
        if (event is NavigateToNext) {
            presenter.viewState.closeScreen()
        }
    }
}
