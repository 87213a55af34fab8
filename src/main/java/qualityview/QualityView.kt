package qualityview

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface QualityView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun evaluateScript(script: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(items: List<Any>)
}

/** Moxy view state for QualityView. */
class QualityViewState : MvpViewState<QualityView>(), QualityView {
    private fun command(tag: String, strategy: Class<out moxy.viewstate.strategy.StateStrategy>, call: (QualityView) -> Unit) {
        val command = object : ViewCommand<QualityView>(tag, strategy) {
            override fun apply(view: QualityView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun evaluateScript(script: String) = command("evaluateScript", OneExecutionStateStrategy::class.java) { it.evaluateScript(script) }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
    override fun showItems(items: List<Any>) = command("showItems", AddToEndSingleStrategy::class.java) { it.showItems(items) }
}
