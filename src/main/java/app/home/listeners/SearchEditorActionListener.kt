/*
 * Submits the search field's text to the home presenter when the keyboard reports Enter or the
 * Done action.
 */
package app.home.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(
    private val fragment: HomeFragment,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.presenter.searchOrOpen(textView.text.toString())
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false
    }
}
