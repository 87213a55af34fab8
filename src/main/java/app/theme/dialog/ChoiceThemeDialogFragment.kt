/*
 * Shows a bottom sheet for choosing the app theme. Its presenter comes from Koin through
 * moxyPresenter and sets the matching radio button through the select callbacks. The layout is
 * inflated in onCreateView, and the binding is built from that view, so binding use must wait
 * until the view exists. Radio changes go to ThemeCheckedListener, and the apply button goes to
 * MultiClickListener with type 0, which only closes the sheet.
 */
package app.theme.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.settings.theme.ChoiceThemePresenter
import net.galvivik.helper.databinding.DialogChoiceThemeBinding
import org.koin.android.ext.android.get

class ChoiceThemeDialogFragment : MvpBottomSheetDialogFragment(), ChoiceThemeView {
    override fun getTheme(): Int = R.style.AppBottomSheetTransparentDialogTheme
    /**
     * The delegate binds to the fragment's view, so reading binding before onCreateView returns
     * fails.
     */
    val binding by viewBinding(DialogChoiceThemeBinding::bind)
    val presenter by moxyPresenter { get<ChoiceThemePresenter>() }

    override fun selectDarkTheme() {
        binding.rbDarkTheme.isChecked = true
    }

    override fun selectLightTheme() {
        binding.rbLightTheme.isChecked = true
    }

    override fun close() = dismiss()

    override fun selectSystemTheme() {
        binding.rbSystemTheme.isChecked = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.dialog_choice_theme, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Type 0 only dismisses the sheet, because the chosen theme is saved as soon as the radio
        // selection changes.
        binding.btnApply.setOnClickListener(MultiClickListener(this, 0))
        binding.rgAppTheme.setOnCheckedChangeListener(ThemeCheckedListener(this))
    }
}
