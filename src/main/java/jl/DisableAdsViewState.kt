/*
 * Forwards each call as a one-shot command under its method name, as the interface's annotations
 * ask, so neither is replayed after it has run.
 */
package jl

import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class DisableAdsViewState : CommandViewState<DisableAdsView>(), DisableAdsView {
    override fun openPaywall(redirectFrom: String) =
        command("openPaywall", OneExecutionStateStrategy::class.java) { it.openPaywall(redirectFrom) }
    override fun closeDialog() = command("closeDialog", OneExecutionStateStrategy::class.java) { it.closeDialog() }
}
