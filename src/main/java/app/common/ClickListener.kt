/*
 * Dispatches a click by the integer type fixed at construction.
 */
package app.common

import android.view.View
import androidx.fragment.app.Fragment
import app.support.SupportFragment

/**
 * Click handler of a screen's view; [type] selects the action: 1 - the support screen's mail
 * address opens a letter to support.
 */
class ClickListener(private val fragment: Fragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // Type 1 casts the fragment to SupportFragment, and the cast throws if it is not one.
            // Any other type does nothing.
            1 -> (fragment as SupportFragment).presenter.onMailClick()
        }
    }
}
