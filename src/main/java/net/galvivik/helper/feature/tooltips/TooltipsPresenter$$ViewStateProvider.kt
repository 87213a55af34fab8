/*
 * Supplies Moxy with a command view state for TooltipsView: showPlayerTooltip is kept and replayed
 * to a reattached view, while closeDialog reaches a view once and is then dropped.
 */
package net.galvivik.helper.feature.tooltips

import app.tooltips.TooltipsView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `TooltipsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TooltipsViewState()
}

internal class TooltipsViewState : CommandViewState<TooltipsView>(), TooltipsView {
    override fun showPlayerTooltip() = command("showPlayerTooltip", AddToEndSingleStrategy::class.java) { it.showPlayerTooltip() }

    override fun closeDialog() = command("closeDialog", OneExecutionStateStrategy::class.java) { it.closeDialog() }
}
