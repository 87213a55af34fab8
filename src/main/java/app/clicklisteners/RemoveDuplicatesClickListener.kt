package app.clicklisteners

import android.view.View
import com.my.target.h7_2
import removeduplicates.RemoveDuplicatesFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class RemoveDuplicatesClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only id 0 goes to h7_2; every other id closes the remove-duplicates screen.
        when (id) {
            0 -> {
                h7_2.c(target as h7_2, view)
            }
            else -> {
                (target as RemoveDuplicatesFragment).presenter.viewState.close()
            }
        }
    }
}
