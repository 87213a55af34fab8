/*
 * Opens the disable-ads offer on a FragmentManager, and the paywall on one given a coroutine scope
 * and the place it was reached from.
 */
package app.startup

import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the paywall and the disable-ads offer.
 */
interface DialogProvider {
    fun showDisableAdsDialog(fragmentManager: FragmentManager)
    fun showPaywall(fragmentManager: FragmentManager, scope: CoroutineScope, redirectFrom: String)
}
