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

    /**
     * OneExecution commands run once and are then dropped from the view state, so a recreated view
     * does not repeat them.
     */
    @OneExecution
    fun hideDialog()

    @OneExecution
    fun showDialogById(id: Int)

    @OneExecution
    fun showFragment(fragment: DialogFragment)

    @OneExecution
    fun clearScreen()

    @OneExecution
    fun showSnackbarMessage(resId: Int)

    @OneExecution
    fun showTwoTextMessage(header: String, description: String)

    @OneExecution
    fun runWithFragmentManager(action: (fragmentManager: FragmentManager) -> Unit)

    @OneExecution
    fun startExternalIntent(intent: Intent)

    @OneExecution
    fun showDisableAdsDialog(action: (FragmentManager) -> Unit)

    @OneExecution
    fun setButtonEnabled(isEnabled: Boolean)

    @OneExecution
    fun showRetry()

    @OneExecution
    fun showTabAt(id: Int)

    @OneExecution
    fun restoreState(inState: Bundle, key: String)

    @OneExecution
    fun openScreenWithArgs(args: Bundle?, screen: String, isClearBack: Boolean)

    @OneExecution
    fun setProgressVisible(show: Boolean)

    @OneExecution
    fun setLoadingState(loading: Boolean)

    /**
     * AddToEndSingle keeps only the latest call of this command and replays it when a view
     * attaches.
     */
    @AddToEndSingle
    fun showMessageQueue(state: CountState)

    @AddToEndSingle
    fun showEmptyState()
}
