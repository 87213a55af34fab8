/*
 * Supplies Koin parameters for the presenter by asking the dialog for getDialogScope each time it
 * is invoked.
 */
package app.subscription

import org.koin.core.parameter.ParametersHolder
import zalnovel.getDialogScope

class DialogScopeProvider(
    private val dialog: SubscriptionPricesDialog,
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder = dialog.getDialogScope()
}
