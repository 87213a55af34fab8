package app.clicklisteners

import android.view.View
import com.my.target.h7_2
import renamefile.RenameFileFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class RenameClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Uses h7_2.b where RemoveDuplicatesClickListener uses c; every other id closes the rename
        // screen.
        when (id) {
            0 -> {
                h7_2.b(target as h7_2, view)
            }
            else -> {
                (target as RenameFileFragment).presenter.viewState.close()
            }
        }
    }
}
