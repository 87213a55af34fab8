/*
 * Dialog that lets the user pick one of seven fixed playback speeds and shows which one is
 * current. Each speed row calls presenter.setSpeed, either through an inline lambda or through a
 * listener class that holds this dialog. The presenter answers through the PlayerSpeedView
 * callbacks: showSpeed marks a row, close dismisses the dialog and onDismissed leaves fullscreen
 * UI.
 */
package app.files.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.player.ui.setFullscreenUi
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import zalnovel.getKoinScope
import listeners.SpeedTo1Listener
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.player.databinding.DialogSpeedBinding
import net.galvivik.helper.feature.player.speed.PlayerSpeedPresenter

class PlayerSpeedDialog : MvpAppCompatDialogFragment(),PlayerSpeedView {

    /**
     * moxyPresenter builds the presenter from the Koin scope once and keeps that instance across
     * configuration changes.
     */
    val presenter by moxyPresenter {
        getKoinScope().get<PlayerSpeedPresenter>()
    }

    /**
     * The binding wraps the view returned by onCreateView, so it is usable only while that view
     * exists.
     */
    val binding by viewBinding(DialogSpeedBinding::bind)

    override fun getTheme(): Int {
        return R.style.AppBottomSheetTransparentDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_speed, container, false)
    }


    /**
     * Uses exact float matching and makes only the matching indicator visible; it changes no other
     * indicator. For example, 1.5f shows ivSpeed15, while 1.1f matches no branch and changes
     * nothing.
     */
    override fun showSpeed(speed: Float) {
        when (speed) {
            0.25f -> {
                binding.ivSpeed025.visibility = View.VISIBLE
            }
            0.5f -> {
                binding.ivSpeed05.visibility = View.VISIBLE
            }
            0.75f -> {
                binding.ivSpeed075.visibility = View.VISIBLE
            }
            1f -> {
                binding.ivSpeed1.visibility = View.VISIBLE
            }
            1.25f -> {
                binding.ivSpeed125.visibility = View.VISIBLE
            }
            1.5f -> {
                binding.ivSpeed15.visibility = View.VISIBLE
            }
            2f -> {
                binding.ivSpeed2.visibility = View.VISIBLE
            }
        }

    }
    override fun onDismiss(dialog: DialogInterface) {
        // Restores the UI through viewState only on API 28 or lower and only while the fragment is
        // resumed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && isResumed) {
            presenter.viewState.onDismissed()
        }
        super.onDismiss(dialog)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {

            // Each option has its own listener
            tvSpeed025.setOnClickListener { presenter.setSpeed(0.25f) }
            tvSpeed05.setOnClickListener { presenter.setSpeed(0.5f) }
            tvSpeed075.setOnClickListener(SpeedTo075Listener(this@PlayerSpeedDialog))
            tvSpeed1.setOnClickListener(SpeedTo1Listener(this@PlayerSpeedDialog,1))
            tvSpeed125.setOnClickListener(SpeedTo125Listener(this@PlayerSpeedDialog))
            tvSpeed15.setOnClickListener(SpeedTo15Listener(this@PlayerSpeedDialog))
            tvSpeed2.setOnClickListener(SpeedTo2Listener(this@PlayerSpeedDialog))

        }

    }

    override fun close() {
        // Dismissing the dialog leads to onDismiss above, which may then dispatch onDismissed.
        dismiss()
    }

    override fun onDismissed() {
        setFullscreenUi(false)
    }

}
