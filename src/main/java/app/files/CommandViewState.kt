/*
 * Wraps the base command call in three strategy shorthands, so subclasses pick a strategy by
 * helper name instead of by strategy class.
 */
package app.files

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The files screens' names for the hand-written view state's strategies: "single" commands replace
 * the earlier command of the same method (by tag).
 */
abstract class CommandViewState<V : MvpView> : zalnovel.CommandViewState<V>() {

    protected fun single(tag: String, block: (V) -> Unit) = command(tag, AddToEndSingleTagStrategy::class.java, block)

    /**
     * once: applied a single time and then dropped, so it never replays after recreation.
     */
    protected fun once(tag: String, block: (V) -> Unit) = command(tag, OneExecutionStateStrategy::class.java, block)

    /**
     * toEnd: every call is kept and replayed in order to views that attach later.
     */
    protected fun toEnd(tag: String, block: (V) -> Unit) = command(tag, AddToEndStrategy::class.java, block)
}
