/*
 * A Material alert dialog. Its positive button opens SignInFragment in the dialog's parent
 * fragment manager, so sign-in outlives this dialog. The negative button has no listener and only
 * dismisses the dialog.
 */
package app.info

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import signin.SignInFragment

/** How a purchase is restored: by signing in with the account it was paid with. */
class InfoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.subscription_restore_info)
            .setPositiveButton(R.string.sign_in_button) { _, _ -> SignInFragment().show(parentFragmentManager, null) }
            .setNegativeButton(R.string.app_ok, null)
            .create()
}
