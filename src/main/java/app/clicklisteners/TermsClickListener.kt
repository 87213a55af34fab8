/*
 * Handles a click by the constructor id, casting the untyped target to the class each id expects.
 * Id 1 starts playback, id 2 reads terms text from the app assets and shows it, and any other id
 * above 0 sends the search file under a request key and closes the screen.
 */
package app.clicklisteners

import android.view.View
import java.io.FileNotFoundException
import mediaplayer.MediaPlayerFragment
import resultbundles.ResultBundles
import searchmenu.SearchMenuFragment
import subscriptionprices.SubscriptionPricesFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class TermsClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                com.my.target.s_2.a(target as com.my.target.s_2, view)
            }
            1 -> {
                val presenter = (target as MediaPlayerFragment).presenter
                presenter.player.play()
                // onPlaybackStarted runs only when shouldNotifyOnPlay is set, and only after
                // play() has been called.
                if (presenter.shouldNotifyOnPlay) {
                    presenter.viewState.onPlaybackStarted()
                }
            }
            2 -> {
                val presenter = (target as SubscriptionPricesFragment).presenter
                val viewState = presenter.viewState
                // A missing terms asset shows empty text.
                val terms = try {
                    // use closes the reader even if readText throws; only FileNotFoundException is
                    // caught, so any other IOException propagates out of onClick.
                    presenter.context.assets.open("terms.txt").bufferedReader().use { it.readText() }
                } catch (e: FileNotFoundException) {
                    ""
                }
                viewState.showTerms(terms)
            }
            else -> {
                val presenter = (target as SearchMenuFragment).presenter
                presenter.viewState.sendResult("request_key_search_file_deleted", ResultBundles.of(presenter.fileItem))
                presenter.viewState.close()
            }
        }
    }
}
