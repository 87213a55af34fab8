/*
 * Moxy view of the rename dialog. The shown name is replayed to a re-attached view, while errors,
 * results and closing are delivered once.
 */
package qk

import android.os.Bundle
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface RenameFileView : MvpView {
    @AddToEndSingle
    fun showFileName(name: String)

    @OneExecution
    fun showNameError()

    @OneExecution
    fun sendResult(requestKey: String, result: Bundle)

    @OneExecution
    fun close()
}
