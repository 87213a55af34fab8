/*
 * Provides the Moxy view state for the theme choice dialog. ChoiceThemeViewState answers each
 * ChoiceThemeView call by passing `command` a name, the OneExecutionStateStrategy and the call to
 * run on the view. With that strategy, a theme selection or close runs once and is not replayed to
 * a view that attaches again.
 */
package net.galvivik.helper.browser.settings.theme

import app.theme.dialog.ChoiceThemeView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `ChoiceThemePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new ChoiceThemeViewState is returned on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ChoiceThemeViewState()
}

class ChoiceThemeViewState : CommandViewState<ChoiceThemeView>(), ChoiceThemeView {
    override fun selectDarkTheme() = command("selectDarkTheme", OneExecutionStateStrategy::class.java) { it.selectDarkTheme() }

    override fun selectLightTheme() = command("selectLightTheme", OneExecutionStateStrategy::class.java) { it.selectLightTheme() }

    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }

    override fun selectSystemTheme() = command("selectSystemTheme", OneExecutionStateStrategy::class.java) { it.selectSystemTheme() }
}
