/*
 * Moxy replays showPlayerTooltip to a recreated dialog, while closeDialog runs only once.
 */
package app.tooltips

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

internal interface TooltipsView : MvpView {

    @AddToEndSingle
    fun showPlayerTooltip()

    @OneExecution
    fun closeDialog()
}
