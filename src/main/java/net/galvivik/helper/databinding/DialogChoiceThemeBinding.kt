/*
 * Binds the theme choice dialog's layout. `bind` looks up the three theme radio buttons, their
 * RadioGroup and the apply button by id under the given view, which becomes the root returned by
 * `getRoot`.
 */
package net.galvivik.helper.databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of dialog_choice_theme. */
class DialogChoiceThemeBinding private constructor(
    private val rootView: View,
    val rbDarkTheme: RadioButton,
    val rbLightTheme: RadioButton,
    val rbSystemTheme: RadioButton,
    val rgAppTheme: RadioGroup,
    val btnApply: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write `DialogFilesMenuBinding`-style
         * `DialogChoiceThemeBinding.bind(view)`, like the static `bind` of the Java bindings.
         */
        @JvmStatic
        fun bind(view: View) = DialogChoiceThemeBinding(
            view, view.findViewById(R.id.rb_dark_theme), view.findViewById(R.id.rb_light_theme),
            view.findViewById(R.id.rb_system_theme), view.findViewById(R.id.rg_app_theme), view.findViewById(R.id.btn_apply),
        )
    }
}
