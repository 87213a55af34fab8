/*
 * Two Moxy dialog fragments for removing duplicates. One is a full-screen screen whose presenter
 * can open a message or close it; the other is that message, shown as a plain alert. Koin supplies
 * both presenters without parameters. The message is shown through the screen's child fragment
 * manager, so it belongs to the screen.
 */
package removeduplicates

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.clicklisteners.RemoveDuplicatesClickListener
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.removeduplicates.DuplicatesInDevelopmentPresenter
import net.galvivik.helper.feature.removeduplicates.RemoveDuplicatesPresenter
import ok.DuplicatesInDevelopmentView
import ok.RemoveDuplicatesView
import org.koin.android.ext.android.get

/**
 * Remove-duplicates screen (full-screen dialog): opened with
 * `RemoveDuplicatesFragment().show(fragmentManager, null)`; on first show it tells that the feature is in
 * development; its close button closes it.
 */
class RemoveDuplicatesFragment : MvpAppCompatDialogFragment(), RemoveDuplicatesView {

    val presenter by moxyPresenter { get<RemoveDuplicatesPresenter>() }

    /**
     * The dialog window takes its full-screen style from this theme.
     */
    override fun getTheme(): Int = R.style.AppFullScreenDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_duplicates, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_close).setOnClickListener(RemoveDuplicatesClickListener(this, 1))
    }

    override fun showDevelopmentMessage() {
        // Child fragments are destroyed with their parent, so closing the screen also removes the
        // message.
        DuplicatesInDevelopmentFragment().show(childFragmentManager, null)
    }

    override fun close() = dismiss()
}

/** "In development" message of the remove-duplicates screen. */
class DuplicatesInDevelopmentFragment : MvpAppCompatDialogFragment(), DuplicatesInDevelopmentView {

    private val presenter by moxyPresenter { get<DuplicatesInDevelopmentPresenter>() }

    /**
     * A null listener on the positive button still dismisses the alert when it is tapped, as
     * AlertDialog buttons do by default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.remove_duplicates_title)
            .setMessage(R.string.remove_duplicates_in_development)
            .setPositiveButton(R.string.app_ok, null)
            .create()
}
