/*
 * Gives Moxy the FilesViewState from `app.files` as the view state of NewFilesPresenter.
 */
package net.galvivik.helper.feature.files

import app.files.FilesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its generated name.
class `NewFilesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FilesViewState()
}
