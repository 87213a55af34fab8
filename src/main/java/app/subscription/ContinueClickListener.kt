/*
 * On click, asks the view state to open payment with the presenter's contract id, redirect source
 * and discount flag, and then to close the dialog, in that order.
 */
package app.subscription

import android.view.View

class ContinueClickListener(
    private val dialog: SubscriptionPricesDialog,
) : View.OnClickListener {

    override fun onClick(
        v: View,
    ) = with(dialog) {
        presenter
            .viewState
            .openPayment(
                contractId = presenter.contractId,
                redirectFrom = presenter.redirectFrom,
                isDiscountAvailable = presenter.isDiscountAvailable,
            )

        presenter.viewState.closeDialog()
    }
}
