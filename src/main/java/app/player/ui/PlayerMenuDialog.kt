/*
 * A dialog with one checkbox that shows and edits the background-listening setting for a file
 * path. A click sends the box's new state to a Moxy presenter built by Koin. The presenter pushes
 * values back through setBackgroundListening, which only sets the box.
 */
package app.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import app.playermenu.PlayerMenuView
import com.example.savefromNew.R
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.player.menu.PlayerMenuPresenter
import org.koin.android.ext.android.get
import zalnovel.asParameters

/** The player menu: the background-listening setting for the file playing. */
class PlayerMenuDialog : MvpAppCompatDialogFragment(), PlayerMenuView {

    /**
     * Moxy's delegate creates this presenter, so one instance outlives view recreation instead of
     * being rebuilt on every rotation.
     */
    val presenter by moxyPresenter { get<PlayerMenuPresenter> { asParameters() } }

    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_player_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A click listener fires after the box has toggled, so isChecked already holds the new
        // value. Setting isChecked from code fires no click, so the value the presenter sends back
        // does not loop.
        view.findViewById<CheckBox>(R.id.cb_background_listening).setOnClickListener { box ->
            presenter.setBackgroundListening((box as CheckBox).isChecked)
        }
    }

    override fun setBackgroundListening(enabled: Boolean) {
        // requireView throws if this is called while the dialog has no view.
        requireView().findViewById<CheckBox>(R.id.cb_background_listening).isChecked = enabled
    }

    companion object {
        const val TAG = "PlayerMenuDialog"

        fun newInstance(path: String) = PlayerMenuDialog().apply {
            // The path is kept in the fragment arguments, which survive recreation.
            arguments = bundleOf("argument_path" to path)
        }
    }
}
