package zalnovel

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.koin.core.parameter.ParametersHolder

/** A screen's presenter parameters: its arguments, or an empty Bundle. */
fun Fragment.presenterParams(): ParametersHolder = parametersOf(arguments ?: android.os.Bundle())

fun DialogFragment.parametersFromArguments(): ParametersHolder = presenterParams()

fun parametersOf(vararg parameters: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(*parameters)

object KoinParameters {
    fun fragmentParameters(fragment: Fragment): ParametersHolder = fragment.presenterParams()
}
