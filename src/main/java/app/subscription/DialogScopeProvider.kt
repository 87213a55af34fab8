package app.subscription

import zalnovel.getDialogScope

class DialogScopeProvider(
    private val dialog: SubscriptionPricesDialog,
) : Function0<Any> {

    /**
     * Read on each invocation, not captured when the provider is built.
     */
    override fun invoke(): Any = dialog.getDialogScope()
}
