package app.clicklisteners

import android.view.View
import app.rename.RenameDialogFragment

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class RenameClickListener(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Id 0 was an ad SDK's (myTarget) click, which no app code passes; every other id closes the rename
        // screen.
        (target as RenameDialogFragment).presenter.viewState.close()
    }
}
