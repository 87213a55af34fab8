/*
 * Forwards each click on the agreement checkbox to the dialog's presenter, passing the box's
 * checked state as it stands after the click.
 */
package app.subscription

import android.view.View
import android.widget.CheckBox

class AgreementCheckListener(
    private val dialog: SubscriptionPricesDialog,
    private val checkBox: CheckBox,
) : View.OnClickListener {

    override fun onClick(
        v: View,
    ) = dialog.presenter.setAgreementAccepted(
        checkBox.isChecked
    )
}
