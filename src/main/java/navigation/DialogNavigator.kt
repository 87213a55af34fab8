/*
 * show takes the caller's fragment manager and an optional source key; isTrialAvailable reports
 * availability as a flow.
 */
package navigation

import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow

/** Shows the trial paywall, and tells whether its window is open. */
interface DialogNavigator {
    fun show(fragmentManager: FragmentManager, redirectFromKey: String?)
    fun isTrialAvailable(): Flow<Boolean>
}
