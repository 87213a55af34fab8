/*
 * Wraps a PlayerFragment so that each invoke returns its asParameters() result as a Koin
 * ParametersHolder.
 */
package app.player.ui

import org.koin.core.parameter.ParametersHolder
import zalnovel.asParameters

internal class FragmentBoundLambda(
    private val fragment: PlayerFragment
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder = fragment.asParameters()
}
