package zalnovel

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.evralin.feature.EvraLinView
import app.subscription.dialog.SuccessSubscribedView
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy
import org.koin.core.parameter.ParametersHolder

/** The dialog's presenter parameters: its arguments. */
fun Fragment.getDialogScope(): ParametersHolder = presenterParams()

fun Fragment.findScope(): ParametersHolder = presenterParams()

/** Tints the view's background with the colour resource [colorRes]. */
fun applyBackgroundColor(colorRes: Int, view: View) {
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes)))
}

/** Tints the view's background with the colour value [color]. */
fun View.tint(color: Int) = ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))

/** Leaves the payment flow: the keyboard of the checkout form goes away with the screen. */
fun Activity.exitFlow() {
    val focus = currentFocus ?: return
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(focus.windowToken, 0)
}


/** The trial paywall's name for its payment screen, as its start-trial click calls it. */
fun EvraLinView.startSubscription(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) =
    openPayment(contractId, redirectFrom, isDiscountAvailable)

/** The success dialog's name for handing an intent on, as its calendar click calls it. */
fun SuccessSubscribedView.startIntent(intent: Intent) = openIntent(intent)
