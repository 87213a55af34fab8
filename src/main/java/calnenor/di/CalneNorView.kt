/*
 * Moxy view contract for showing videos, collections, loading state and one-off messages.
 */
package calnenor.di

import model.VideoCollectionItem
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface CalneNorView : MvpView {

    /**
     * AddToEndSingle keeps only the latest call in the view state and replays it when a view
     * reattaches.
     */
    @AddToEndSingle
    fun showVideos(videos: List<VideoCollectionItem>)

    /**
     * OneExecution delivers a message once and never replays it.
     */
    @OneExecution
    fun showMessage(message: String)

    @AddToEndSingle
    fun showLoading(state: Boolean)

    @AddToEndSingle
    fun showCollections(collection:List<VideoCollectionItem>)

}
