/*
 * View contract for the speed dialog: only the latest showSpeed call is replayed to a re-attached
 * view, while close and onDismissed run once.
 */
package app.files.dialogs

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface PlayerSpeedView : MvpView {
    @AddToEndSingle
    fun showSpeed(speed: Float)

    @OneExecution
    fun close()

    @OneExecution
    fun onDismissed()


}
