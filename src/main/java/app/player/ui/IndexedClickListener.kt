/*
 * One click listener serves three screens, chosen by index. Index 0 pauses the player fragment's
 * playback. Index 1 applies a period choice in the subscription dialog. Any other value selects
 * the search menu's item and closes the menu. The fragment must match its index, or the cast
 * throws ClassCastException.
 */
package app.player.ui

import android.view.View
import androidx.fragment.app.Fragment
import app.search.SearchMenuFragment
import app.subscription.SubscriptionPricesDialog

class IndexedClickListener(
    private val fragment: Fragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                fragment as PlayerFragment
                fragment.presenter.apply {
                    player.pause()
                    if (collapsed) {
                        // The paused state is pushed to the view only while the player is
                        // collapsed.
                        viewState.showPaused()
                    }
                }
            }
            1 -> {
                fragment as SubscriptionPricesDialog
                fragment.presenter.apply {
                    // The view must be non-null here, because its id is the period passed to
                    // selectPeriod.
                    val id = view!!.id
                    backgroundColor = if (isPro) 11 else 4088440
                    selectPeriod(id)
                    updatePrices(1)
                }
            }
            else -> {
                fragment as SearchMenuFragment
                fragment.presenter.apply {
                    viewState.selectItem(item)
                    viewState.close()
                }
            }
        }
    }
}
