package app.theme.dialog

import android.view.View
import app.player.ui.PlayerFragment
import app.player.ui.setPlaying
import app.player.ui.showCollapsed
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope
import net.galvivik.helper.feature.update.presentation.UpdateActivity
import updateview.DownloadStatusCollector

/**
 * Shared click handler; [type] selects the screen [target] belongs to:
 * 0 - theme dialog, 1 - media player, anything else - update screen.
 */
class MultiClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            // Type 0 only dismisses the dialog. The theme is already saved on each radio change by
            // ThemeCheckedListener.
            0 -> (target as ChoiceThemeDialogFragment).presenter.viewState.close()
            1 -> {
                val fragment = target as PlayerFragment
                val presenter = fragment.presenter
                // Pausing comes first, so setPlaying below reports the player's state after the
                // pause.
                presenter.player.pause()
                if (presenter.collapsed) presenter.viewState.showCollapsed()
                presenter.viewState.setPlaying(presenter.player.isPlaying)
            }
            else -> {
                val presenter = (target as UpdateActivity).presenter
                presenter.analytics.track("app_outdated_update", emptyMap())
                // Without update permission no download starts; the permission dialog asks first
                // for writing storage, then for installing apps.
                if (presenter.permissionsManager.canUpdate(presenter.context)) {
                    // Each emitted download status maps to one view call, and collection stops
                    // with presenterScope.
                    presenter.appUpdater.downloadUpdate(presenter.url)
                        .onEach(DownloadStatusCollector(presenter, null))
                        .launchIn(presenter.presenterScope)
                } else {
                    presenter.viewState.showPermissionDialog(write = !presenter.permissionsManager.canWrite(presenter.context))
                }
            }
        }
    }
}
