package app.theme.dialog

import android.view.View
import android.widget.Toast
import app.player.ui.PlayerFragment
import com.example.savefromNew.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope
import net.galvivik.helper.feature.update.presentation.UpdateActivity
import updater.AppUpdater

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
                val playerPresenter = fragment.presenter
                playerPresenter.viewState.setPlaying(playerPresenter.player.isPlaying)
            }
            else -> {
                val presenter = (target as UpdateActivity).presenter
                presenter.analytics.track("app_outdated_update", emptyMap())
                // Without update permission no download starts, and the permission dialog is told
                // the request came from a download.
                if (presenter.scope.canUpdate(presenter.context)) {
                    // Each emitted download status maps to one view call, and collection stops
                    // with presenterScope.
                    presenter.appUpdater.download(presenter.url).onEach {
                        when (it) {
                            is AppUpdater.Download.Error -> presenter.viewState.showToast(Toast.LENGTH_LONG, R.string.update_error_loading)
                            is AppUpdater.Download.Done -> presenter.viewState.showUpdate(it.oldVersionName, it.newVersionName)
                            AppUpdater.Download.NoStorage -> presenter.viewState.showToast(Toast.LENGTH_LONG, R.string.update_not_connected_internal_memory)
                        }
                    }.launchIn(presenter.presenterScope)
                } else {
                    presenter.viewState.showPermissionDialog(fromDownload = true)
                }
            }
        }
    }
}
