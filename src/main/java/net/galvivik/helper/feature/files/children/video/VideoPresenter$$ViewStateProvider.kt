/*
 * Hands Moxy the video page presenter's view state, a new MediaFilesViewState per request, the
 * same type the other file pages return.
 */
package net.galvivik.helper.feature.files.children.video

import app.media.files.MediaFilesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its generated name.
class `VideoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MediaFilesViewState()
}
