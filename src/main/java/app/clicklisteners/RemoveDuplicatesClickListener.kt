package app.clicklisteners

import android.view.View
import removeduplicates.RemoveDuplicatesFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class RemoveDuplicatesClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Id 0 was an ad SDK's (myTarget) click, which no app code passes; every other id closes the
        // remove-duplicates screen.
        (target as RemoveDuplicatesFragment).presenter.viewState.close()
    }
}
