/*
 * Marks the current theme mode in the theme dialog and logs analytics when the dialog opens. If a
 * selection is held when the presenter is destroyed, it logs that selection too.
 */
package net.galvivik.helper.browser.settings.theme

import analytics.AnalyticsTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import app.theme.dialog.ChoiceThemeView
import settings.ThemeSettings

class ChoiceThemePresenter(
        private val analytics: AnalyticsTracker,
        internal val themeRepository: ThemeSettings,
        private val themeSource: ThemeSettings
) : MvpPresenter<ChoiceThemeView>() {

    internal var selectedTheme : Int? = null

    override fun onFirstViewAttach() {
        themeSource.themeModes()
                .onEach {
                    // Modes 0, 1 and 2 select light, dark and system; any other value selects
                    // nothing.
                    when (it) {
                        0 -> { viewState.selectLightTheme() }
                        1 -> { viewState.selectDarkTheme() }
                        2 -> { viewState.selectSystemTheme() }
                    }
                }
                .launchIn(presenterScope)

        analytics.track("settings_theme", emptyMap())
    }

    override fun onDestroy() {
        selectedTheme?.let {
            // Unlike the view mapping, any value other than 0 or 1 is reported as system.
            val param = when (it) {
                0 -> "light"
                1 -> "dark"
                else -> "system"
            }

            // The event is sent only when selectedTheme is non-null, with the theme's name under
            // the dark_theme key.
            analytics.track("settings_theme_changed", mapOf("dark_theme" to param))
        }
    }
}
