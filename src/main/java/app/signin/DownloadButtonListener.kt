/*
 * A click handler that switches the main screen to its browser tab.
 */
package app.signin

import android.view.View
import androidx.fragment.app.Fragment
import app.startup.MainView
import com.example.savefromNew.R

/**
 * The empty state's download button of a media list (action 1, the only one): the main screen's
 * browser tab, to go and download something.
 */
class DownloadButtonListener(private val fragment: Fragment, action: Int) : View.OnClickListener {

    /**
     * Calls the activity directly, bypassing any view state. The host activity must implement
     * MainView, or the cast throws.
     */
    override fun onClick(view: View?) {
        (fragment.requireActivity() as MainView).selectNavigationItem(R.id.navigation_browser)
    }
}
