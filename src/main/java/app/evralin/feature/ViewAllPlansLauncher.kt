/*
 * Opens the subscription prices dialog on the given fragment manager with a fixed source label.
 * Each call shows a new instance without a tag.
 */
package app.evralin.feature

import androidx.fragment.app.FragmentManager
import app.subscription.SubscriptionPricesDialog

object ViewAllPlansLauncher : (FragmentManager) -> Unit {
    override fun invoke(parentFragmentManager: FragmentManager) {
        SubscriptionPricesDialog.newInstance("subscription_view_all_plans_click").apply {
            show(parentFragmentManager, null)
        }
    }
}
