/*
 * Moxy view state for RenameFileView. Each call becomes a named command passed to
 * CommandViewState.command with the strategy class that matches the interface annotation:
 * AddToEndSingle maps to AddToEndSingleStrategy and OneExecution to OneExecutionStateStrategy.
 */
package qk

import android.os.Bundle
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

class RenameFileViewState : CommandViewState<RenameFileView>(), RenameFileView {
    override fun showFileName(name: String) = command("showFileName", AddToEndSingleStrategy::class.java) { it.showFileName(name) }
    override fun showNameError() = command("showNameError", OneExecutionStateStrategy::class.java) { it.showNameError() }
    override fun sendResult(requestKey: String, result: Bundle) =
        command("sendResult", OneExecutionStateStrategy::class.java) { it.sendResult(requestKey, result) }
    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
