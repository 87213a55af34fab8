package zalnovel

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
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

/**
 * A Moxy view state written by hand: each call is queued under its strategy and forwarded to the
 * attached views, as the generated view states do.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun command(tag: String, strategy: Class<out StateStrategy>, call: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }
}
