/*
 * Loads the collection list when the first view attaches, and the videos of a collection each time
 * one is tapped, passing every emission to the view state. Both flows run in `presenterScope` and
 * end with the presenter. A failure stops its flow and shows the throwable's message, or its
 * `toString` when the message is null.
 */
package net.galvivik.helper.feature.calnenor

import analytics.AnalyticsTracker
import calnenor.di.CalneNorView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.VideoCollectionItem
import moxy.MvpPresenter
import moxy.presenterScope
import repository.VideoCollectionsRepository

/** The video collections: the list of collections, then the videos of the one chosen. */
class CalneNorPresenter(
    private val repository: VideoCollectionsRepository,
    private val analytics: AnalyticsTracker,
) : MvpPresenter<CalneNorView>() {

    override fun onFirstViewAttach() {
        viewState.showLoading(true)
        repository.getCollections()
            .onEach {
                viewState.showCollections(it)
                // Loading is hidden on the first emission. Later emissions only hide it again.
                viewState.showLoading(false)
            }
            .catch {
                viewState.showLoading(false)
                viewState.showMessage(it.message ?: it.toString())
            }
            .launchIn(presenterScope)
    }

    fun onCollectionClicked(collection: VideoCollectionItem) {
        // The collection's title is logged before its videos are requested.
        analytics.logEvent("video_collection_click", mapOf("title" to collection.title))
        repository.getVideos(collection.url)
            .onEach { viewState.showVideos(it) }
            .catch { viewState.showMessage(it.message ?: it.toString()) }
            .launchIn(presenterScope)
    }
}
