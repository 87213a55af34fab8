/*
 * Gives Moxy the command view state for UpdateView. Progress and the progress layout use
 * AddToEndSingle, so a reattached view gets only the latest of each; the permission request,
 * permission dialog, opened intent and download error use OneExecution, so each reaches a view
 * once and is not replayed.
 */
package net.galvivik.helper.feature.update.presentation

import android.content.Intent
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import updateview.UpdateView
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `UpdatePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = UpdateViewState()
}

class UpdateViewState : CommandViewState<UpdateView>(), UpdateView {
    /**
     * Repeated calls replace each other: after 10, 40 and 70 a reattached view sees only 70.
     */
    override fun showProgress(progress: Int) = command("showProgress", AddToEndSingleStrategy::class.java) { it.showProgress(progress) }

    override fun showProgressLayout() = command("showProgressLayout", AddToEndSingleStrategy::class.java) { it.showProgressLayout() }

    override fun launchPermission(write: Boolean) =
        command("launchPermission", OneExecutionStateStrategy::class.java) { it.launchPermission(write) }

    override fun showPermissionDialog(write: Boolean) =
        command("showPermissionDialog", OneExecutionStateStrategy::class.java) { it.showPermissionDialog(write) }

    override fun openIntent(intent: Intent) = command("openIntent", OneExecutionStateStrategy::class.java) { it.openIntent(intent) }

    override fun showDownloadError() = command("showDownloadError", OneExecutionStateStrategy::class.java) { it.showDownloadError() }
}
