package chooserview

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ChooserView : MvpView {
    fun setTitle(title: String)
    fun setItems(items: List<Any>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()
}

/** Moxy view state for ChooserView. */
class ChooserViewState : MvpViewState<ChooserView>(), ChooserView {
    private fun command(tag: String, strategy: Class<out moxy.viewstate.strategy.StateStrategy>, call: (ChooserView) -> Unit) {
        val command = object : ViewCommand<ChooserView>(tag, strategy) {
            override fun apply(view: ChooserView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun setTitle(title: String) = command("setTitle", AddToEndSingleStrategy::class.java) { it.setTitle(title) }
    override fun setItems(items: List<Any>) = command("setItems", AddToEndSingleStrategy::class.java) { it.setItems(items) }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
