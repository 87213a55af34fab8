/*
 * Declares a view with a single one-shot close command, and a Moxy state that forwards it so
 * closing runs once and is not replayed.
 */
package kl

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.alias.OneExecution
import zalnovel.CommandViewState

interface EntranceOfferView : MvpView {
    @OneExecution
    fun closeDialog()
}

class EntranceOfferViewState : CommandViewState<EntranceOfferView>(), EntranceOfferView {
    override fun closeDialog() = command("closeDialog", OneExecutionStateStrategy::class.java) { it.closeDialog() }
}
