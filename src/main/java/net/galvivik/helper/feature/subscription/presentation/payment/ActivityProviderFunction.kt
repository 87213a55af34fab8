package net.galvivik.helper.feature.subscription.presentation.payment

import zalnovel.cursorFor

/**
 * Supplies the value obtained for [activity].
 *
 */
@Suppress("TooManyFunctions", "FunctionName")
class ActivityProviderFunction(
    private val activity: PaymentActivity,
) : () -> Any {
    /**
     * Value provider.
     */
    override fun invoke(): Any =
        cursorFor(activity)
}
