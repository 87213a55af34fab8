/*
 * Handles a click by the constructor id, casting the untyped target to the class that id expects;
 * ids other than 0, 1 and 2 go to the subscription-prices branch.
 */
package app.clicklisteners

import android.view.View
import com.my.target.s0_2
import infodialog.InfoDialogFragment
import mediaplayer.MediaPlayerFragment
import subscriptionprices.SubscriptionPricesFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class SubscriptionClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                s0_2.a(target as s0_2, view)
            }
            1 -> {
                (target as InfoDialogFragment).presenter.viewState.close()
            }
            2 -> {
                (target as MediaPlayerFragment).presenter.handleControlClick()
            }
            else -> {
                val presenter = (target as SubscriptionPricesFragment).presenter
                // The close is reported to subscriptionEvents before the view state closes the
                // screen.
                presenter.subscriptionEvents.reportClosed()
                presenter.viewState.close()
            }
        }
    }
}
