/*
 * View contract that the main presenter drives through Moxy's view state. @OneExecution commands
 * are delivered once and not replayed to a view that attaches later. The two @AddToEndSingle
 * methods keep only their latest call and replay it to each newly attached view.
 */
package app.startup

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import app.main.CountState
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface MainView : MvpView {

    @OneExecution
    fun selectFirstNavigationItem()

    @OneExecution
    fun selectNavigationItem(id: Int)

    @OneExecution
    fun showFragment(fragment: DialogFragment)

    @OneExecution
    fun reopenPlayer()

    @OneExecution
    fun checkNavigationItem(resId: Int)

    @OneExecution
    fun openMediaFile(uri: String, path: String)

    /**
     * When the command is applied, the view passes its own FragmentManager to the action.
     */
    @OneExecution
    fun runWithFragmentManager(action: (fragmentManager: FragmentManager) -> Unit)

    @OneExecution
    fun startExternalIntent(intent: Intent)

    @OneExecution
    fun showDisableAdsDialog(action: (FragmentManager) -> Unit)

    @OneExecution
    fun setNavigationBarVisible(isEnabled: Boolean)

    @OneExecution
    fun finishScreen()

    @OneExecution
    fun openPlaylistItem(id: Int)

    @OneExecution
    fun deliverFragmentResult(inState: Bundle, key: String)

    @OneExecution
    fun openScreenWithArgs(args: Bundle?, screen: String, isClearBack: Boolean)

    @OneExecution
    fun showPermissionsDialog(show: Boolean)

    @OneExecution
    fun launchPermissionRequest(loading: Boolean)

    /**
     * Only the latest state is replayed, so a recreated view shows the current count.
     */
    @AddToEndSingle
    fun showDownloadsBadge(state: CountState)

    @AddToEndSingle
    fun initAds()
}
