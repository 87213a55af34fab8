/*
 * Shows a tooltip as a dimmed dialog driven by TooltipsPresenter through Moxy. newInstance stores
 * the tooltip id in the arguments, which reach the presenter as Koin parameters. The presenter
 * then calls showPlayerTooltip or closeDialog.
 */
package app.tooltips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import zalnovel.getKoinScope
import zalnovel.parametersFromArguments
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.tooltips.TooltipsPresenter
import net.galvivik.helper.feature.tooltips.databinding.DialogTooltipBinding

internal class TooltipsDialogFragment :
    MvpAppCompatDialogFragment(),
    TooltipsView {

    override fun getTheme(): Int = R.style.TooltipDialogStyle
    /**
     * parametersFromArguments hands the fragment's arguments to Koin, so the fragment must be
     * built through newInstance for the presenter to get its tooltip id.
     */
    private val presenter by moxyPresenter {
        getKoinScope().get<TooltipsPresenter> { parametersFromArguments() }
    }
    /**
     * Binds to the view returned by onCreateView, so it is usable only while that view exists.
     */
    private val binding by viewBinding(DialogTooltipBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is set up before inflation. FLAG_DIM_BEHIND turns dimming on, dimAmount 0.60
        // sets how dark the content behind gets, and reassigning attributes makes the window apply
        // the changed values.
        dialog?.run {
            window?.apply {
                attributes = attributes.apply {
                    dimAmount = 0.60f
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
            }
        }
        return inflater.inflate(R.layout.dialog_tooltip, container, false)
    }

    override fun showPlayerTooltip() {
        binding.clPlayerTooltip.isVisible = true
        binding.root.setOnClickListener { dismiss() } // any click dismisses the dialog
    }

    override fun closeDialog() {
        dismiss()
    }

    companion object {
        /** The tooltip dialog for [tooltipId] ("player": the player's gestures). */
        fun newInstance(tooltipId: String) = TooltipsDialogFragment().apply {
            arguments = android.os.Bundle().apply { putString("tooltip_id", tooltipId) }
        }
    }
}
