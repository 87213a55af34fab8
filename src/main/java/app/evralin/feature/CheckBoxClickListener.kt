/*
 * Handles a click according to type, casting the untyped first and second values to what that type
 * needs: type 0 passes the checkbox state to the dialog's presenter, and any other type asks the
 * download delegate to open the item's menu.
 */
package app.evralin.feature

import android.view.View
import android.widget.CheckBox
import androidx.core.os.bundleOf
import downloadlist.DownloadItem
import downloadlist.DownloadItemDelegate

class CheckBoxClickListener(
    val type: Int,
    val first: Any,
    val second: Any
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (first as EvraLinDialog).presenter.onAgreementChecked((second as CheckBox).isChecked)
            else -> (first as DownloadItemDelegate).onItemClick?.invoke(
                second as DownloadItem,
                bundleOf("ACTION_SHOW_MENU" to true)
            )
        }
    }
}
