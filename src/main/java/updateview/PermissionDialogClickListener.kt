package updateview

import android.content.DialogInterface

/** The permission dialog's OK: asks for the permission the dialog was shown for. */
class PermissionDialogClickListener(private val view: UpdateView, private val write: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        view.launchPermission(write)
    }
}
