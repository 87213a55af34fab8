/*
 * Moxy view of the settings screen. For each of its three calls, only the latest invocation is
 * kept for replay to a re-attached view.
 */
package settings

import androidx.fragment.app.FragmentResultListener
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

interface SettingsView : MvpView {
    @AddToEndSingle
    fun showDownloadPath(iconId: Int, path: String)

    @AddToEndSingle
    fun setFragmentResultListener(requestKey: String, listener: FragmentResultListener)

    @AddToEndSingle
    fun showInactiveStatus(isVisible: Boolean)
}
