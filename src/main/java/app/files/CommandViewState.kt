package app.files

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Base of the hand-written Moxy view states of the files screens: each view call becomes a command
 * tagged by the method name, queued by the strategy of the view's annotation and sent to every
 * attached view. "Single" commands replace the earlier command of the same method (by tag).
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    protected fun single(tag: String, block: (V) -> Unit) = send(tag, AddToEndSingleTagStrategy::class.java, block)

    protected fun once(tag: String, block: (V) -> Unit) = send(tag, OneExecutionStateStrategy::class.java, block)

    protected fun toEnd(tag: String, block: (V) -> Unit) = send(tag, AddToEndStrategy::class.java, block)

    private fun send(tag: String, strategy: Class<out StateStrategy>, block: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = block(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(block)
        viewCommands.afterApply(command)
    }
}
