/*
 * Supplies the settings presenter's view state, which forwards each SettingsView call as a command
 * kept for views that attach later.
 */
package net.galvivik.helper.browser.settings

import androidx.fragment.app.FragmentResultListener
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import settings.SettingsView
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SettingsViewState()
}

class SettingsViewState : CommandViewState<SettingsView>(), SettingsView {
    override fun showDownloadPath(iconId: Int, path: String) =
        command("showDownloadPath", AddToEndSingleStrategy::class.java) { it.showDownloadPath(iconId, path) }

    /**
     * Because the listener registration is kept as a command, a recreated settings screen
     * registers the listener again when it attaches.
     */
    override fun setFragmentResultListener(requestKey: String, listener: FragmentResultListener) =
        command("setFragmentResultListener", AddToEndSingleStrategy::class.java) { it.setFragmentResultListener(requestKey, listener) }

    /**
     * Kept as well, so a recreated screen shows the inactive line as it last was.
     */
    override fun showInactiveStatus(isVisible: Boolean) =
        command("showInactiveStatus", AddToEndSingleStrategy::class.java) { it.showInactiveStatus(isVisible) }
}
