/*
 * Routes a click to one of four screens by the id fixed at construction, casting the untyped
 * target to the class that id expects. Any id other than 0, 1 and 2 goes to the search-menu
 * branch. A wrong pairing of id and target throws ClassCastException when the view is clicked, not
 * when the listener is built.
 */
package app.clicklisteners

import android.view.View
import com.my.target.r3_2
import mediaplayer.MediaPlayerFragment
import resultbundles.ResultBundles
import searchmenu.SearchMenuFragment
import searchmenu.SearchMenuView
import subscriptionprices.SubscriptionPricesFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class ClickHandler(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                r3_2.a(target as r3_2, view)
            }
            1 -> {
                val presenter = (target as MediaPlayerFragment).presenter
                presenter.player.stop()
            }
            2 -> {
                val presenter = (target as SubscriptionPricesFragment).presenter
                // The view is asserted non-null here, so a null click source throws before
                // selectedCode or any other presenter state changes.
                val viewId = view!!.id
                presenter.selectedCode = if (presenter.useShortCode) 10 else 4088478
                presenter.onPriceSelected(viewId)
                presenter.refresh(0)
            }
            else -> {
                val presenter = (target as SearchMenuFragment).presenter
                (presenter.viewState as SearchMenuView).sendSelectedFile(ResultBundles.of(presenter.fileItem))
                presenter.viewState.close()
            }
        }
    }
}
