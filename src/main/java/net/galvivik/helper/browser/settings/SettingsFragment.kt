/*
 * Connects the settings screen's clicks and views. Clicks open the path dialog, the theme dialog
 * or the support screen, all on the parent fragment manager, while the presenter fills in the path
 * and the inactive line and registers result listeners through this view.
 */
package net.galvivik.helper.browser.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import app.support.SupportFragment
import app.theme.dialog.ChoiceThemeDialogFragment
import base.BaseFragment
import com.example.savefromNew.R
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.settings.download_path.ChangeDownloadPathDialogFragment
import org.koin.android.ext.android.getKoinScope
import settings.SettingsView

/**
 * Settings screen: the download path (opens the path choice), the theme choice, support, and the
 * inactive-subscription line.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings), SettingsView {

    internal val presenter: SettingsPresenter by moxyPresenter { getKoinScope().get<SettingsPresenter>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<View>(R.id.ll_download_path).setOnClickListener {
            // The dialog is shown on the parent manager, the same one setFragmentResultListener
            // registers on, so a path-changed result the dialog sets there can reach the
            // presenter's handler.
            ChangeDownloadPathDialogFragment().show(parentFragmentManager, ChangeDownloadPathDialogFragment.TAG)
        }
        view.findViewById<View>(R.id.tv_theme).setOnClickListener {
            ChoiceThemeDialogFragment().show(parentFragmentManager, "choice_theme")
        }
        view.findViewById<View>(R.id.tv_support).setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace((view.parent as View).id, SupportFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    override fun showDownloadPath(iconId: Int, path: String) {
        requireView().findViewById<ImageView>(R.id.iv_download_path).setImageResource(iconId)
        requireView().findViewById<TextView>(R.id.tv_download_path).text = path
    }

    override fun setFragmentResultListener(requestKey: String, listener: FragmentResultListener) {
        // This fragment is the lifecycle owner, so the listener fires only while the fragment is
        // at least started and is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener(requestKey, this, listener)
    }

    override fun showInactiveStatus(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.tv_inactive_status).isVisible = isVisible
    }
}
