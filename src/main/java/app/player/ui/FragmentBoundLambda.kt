package app.player.ui

import zalnovel.asParameters

internal class FragmentBoundLambda(
    private val fragment: PlayerFragment
) : () -> Any? {

    /**
     * Called anew on every invoke, so the result follows the fragment's current state.
     */
    override fun invoke(): Any? = fragment.asParameters()
}
