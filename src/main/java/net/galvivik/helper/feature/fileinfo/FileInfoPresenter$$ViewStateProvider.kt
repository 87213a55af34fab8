/*
 * Gives Moxy a FileInfoViewState, from the `fileinfo` package, as the view state of
 * FileInfoPresenter.
 */
package net.galvivik.helper.feature.fileinfo

import fileinfo.FileInfoViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FileInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FileInfoViewState()
}
