/*
 * Supplies the download path sheet's view state. Free sizes are kept for views that attach later,
 * while the path result and closing are one-shot.
 */
package net.galvivik.helper.browser.settings.download_path

import downloadpath.ChangeDownloadPathView
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `ChangeDownloadPathPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChangeDownloadPathViewState()
}

class ChangeDownloadPathViewState : CommandViewState<ChangeDownloadPathView>(), ChangeDownloadPathView {
    /**
     * Kept so that a recreated sheet shows the sizes again without another call from the
     * presenter.
     */
    override fun showPhoneFreeSize(size: String) =
        command("showPhoneFreeSize", AddToEndSingleStrategy::class.java) { it.showPhoneFreeSize(size) }

    override fun showSdcardSize(size: String, isVisible: Boolean) =
        command("showSdcardSize", AddToEndSingleStrategy::class.java) { it.showSdcardSize(size, isVisible) }

    /**
     * One-shot, so a recreated sheet neither sends the path again nor closes itself again.
     */
    override fun sendPathChanged(path: String) =
        command("sendPathChanged", OneExecutionStateStrategy::class.java) { it.sendPathChanged(path) }

    override fun close() = command("close", OneExecutionStateStrategy::class.java) { it.close() }
}
