/*
 * Maps the checked radio button to a theme code and saves it through the repository flow. It
 * copies the code into the presenter each time that flow emits, collecting in presenterScope so
 * collection ends with the presenter.
 */
package app.theme.dialog

import android.widget.RadioGroup
import com.example.savefromNew.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope

class ThemeCheckedListener(val fragment: ChoiceThemeDialogFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // 1 - dark, 2 - system, 0 - light
        val selectedTheme = when (checkedId) {
            // Any id other than dark or system, including light, becomes 0.
            R.id.rb_dark_theme -> 1
            R.id.rb_system_theme -> 2
            else -> 0
        }
        val presenter = fragment.presenter
        // presenter.selectedTheme changes only on emission, not when the radio is checked.
        presenter.themeRepository.setTheme(selectedTheme)
            .onEach { presenter.selectedTheme = selectedTheme }
            .launchIn(presenter.presenterScope)
    }
}
