package app.clicklisteners

import android.view.View
import closedialog.CloseDialogFragment
import com.my.target.p7_2
import home.HomeListener

/** Click listener shared by several screens; [id] selects how [target] handles the click. */
class ClickDispatcher(@JvmField val target: Any, @JvmField val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any id other than 0 or 1 goes to the close-dialog branch, so a wrong id fails with
        // ClassCastException rather than being ignored.
        when (id) {
            0 -> {
                p7_2.a(target as p7_2, view)
            }
            1 -> {
                (target as HomeListener).presenter.viewState.onActionClicked()
            }
            else -> {
                (target as CloseDialogFragment).presenter.viewState.close()
            }
        }
    }
}
