package qk

import android.os.Bundle
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Single
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import zalnovel.CommandViewState

class RenameFileViewState : CommandViewState<RenameFileView>(), RenameFileView {
    override fun showFileName(name: String) = command("showFileName", Single::class.java) { it.showFileName(name) }
    override fun showNameError() = command("showNameError", Once::class.java) { it.showNameError() }
    override fun sendResult(requestKey: String, result: Bundle) = command("sendResult", Once::class.java) { it.sendResult(requestKey, result) }
    override fun close() = command("close", Once::class.java) { it.close() }
}
