/*
 * Declares the commands the presenter can send to the trial paywall dialog, each tagged with a
 * Moxy strategy. AddToEndSingle commands keep only their latest call and replay it to a reattached
 * view, so price, agreement and button state survive recreation. OneExecution commands, such as
 * closing or navigation, run once and are not replayed.
 */
package app.evralin.feature

import android.text.Spanned
import androidx.fragment.app.FragmentManager
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface EvraLinView : MvpView {

    @OneExecution
    fun closeDialog()

    @OneExecution
    fun showPlansDialog()

    @AddToEndSingle
    fun setAgreementText(isVisible: Boolean, title: Spanned, hint: String)

    @OneExecution
    fun showAgreementDialog(text: String)

    @OneExecution
    fun dismissAgreementDialog()

    @AddToEndSingle
    fun showFreeDownloadButton(btnText: String, orText: String, isVisible: Boolean)

    @AddToEndSingle
    fun setButtonEnabledAndColors(textColor: Int, isEnabled: Boolean)

    @AddToEndSingle
    fun showPrice(price: String)

    @OneExecution
    fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean)

    @OneExecution
    fun runWithFragmentManager(launcher: (FragmentManager) -> Unit)
}
