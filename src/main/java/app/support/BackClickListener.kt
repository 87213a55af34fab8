/*
 * Forwards a toolbar navigation click to the presenter's view state, which navigates back.
 */
package app.support

import android.view.View

internal class BackClickListener(private val fragment: SupportFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        with(fragment.presenter) {
            viewState.navigateBack()
        }
    }
}
