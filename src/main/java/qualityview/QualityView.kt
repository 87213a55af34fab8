/*
 * Moxy contract of the quality sheet and its view state. The item list is kept for a re-attached
 * view, while scripts to run and the close request are delivered once.
 */
package qualityview

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import zalnovel.CommandViewState

interface QualityView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun evaluateScript(script: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<Any>)
}

/** Moxy view state for QualityView. */
class QualityViewState : CommandViewState<QualityView>(), QualityView {
    override fun evaluateScript(script: String) = command("evaluateScript", OneExecutionStateStrategy::class.java) { it.evaluateScript(script) }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
    /**
     * Only the latest list is kept, so re-attaching redraws the last items.
     */
    override fun showItems(items: List<Any>) = command("showItems", AddToEndSingleStrategy::class.java) { it.showItems(items) }
}
