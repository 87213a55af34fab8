package zalnovel

import androidx.fragment.app.Fragment
import org.koin.core.parameter.ParametersHolder

/** The player screens' Koin parameters: their arguments Bundle, resolved by get<Bundle>(). */
fun Fragment.asParameters(): ParametersHolder = parametersOf(requireArguments())
