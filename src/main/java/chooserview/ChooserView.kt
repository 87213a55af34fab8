/*
 * Defines the chooser's Moxy view and a hand-written view state for it. The title and items are
 * kept, only the latest of each, and replayed; close runs once and is not replayed.
 */
package chooserview

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import zalnovel.CommandViewState

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChooserView : MvpView {
    fun setTitle(title: String)
    fun setItems(items: List<Any>)
    /**
     * Overrides the interface-wide strategy for this method alone.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}

/** Moxy view state for ChooserView. */
class ChooserViewState : CommandViewState<ChooserView>(), ChooserView {
    override fun setTitle(title: String) = command("setTitle", AddToEndSingleStrategy::class.java) { it.setTitle(title) }
    override fun setItems(items: List<Any>) = command("setItems", AddToEndSingleStrategy::class.java) { it.setItems(items) }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
