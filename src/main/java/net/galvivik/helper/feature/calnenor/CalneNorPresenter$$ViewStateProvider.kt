/*
 * Provides the Moxy view state of the collections screen. Both lists and the loading flag use
 * AddToEndSingleStrategy, so a view that attaches again gets only the latest of each. Messages use
 * OneExecutionStateStrategy, so a toast shows once and is never replayed.
 */
package net.galvivik.helper.feature.calnenor

import calnenor.di.CalneNorView
import model.VideoCollectionItem
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import zalnovel.CommandViewState

// Moxy looks this class up by its generated name.
class `CalneNorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CalneNorViewState()
}

class CalneNorViewState : CommandViewState<CalneNorView>(), CalneNorView {
    /**
     * `showVideos` and `showCollections` are separate commands, so the last list of each is kept
     * side by side.
     */
    override fun showVideos(videos: List<VideoCollectionItem>) =
        command("showVideos", AddToEndSingleStrategy::class.java) { it.showVideos(videos) }

    override fun showMessage(message: String) = command("showMessage", OneExecutionStateStrategy::class.java) { it.showMessage(message) }

    override fun showLoading(state: Boolean) = command("showLoading", AddToEndSingleStrategy::class.java) { it.showLoading(state) }

    override fun showCollections(collection: List<VideoCollectionItem>) =
        command("showCollections", AddToEndSingleStrategy::class.java) { it.showCollections(collection) }
}
