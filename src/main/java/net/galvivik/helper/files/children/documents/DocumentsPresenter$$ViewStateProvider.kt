/*
 * Makes Moxy use a fresh DocumentsViewState for DocumentsPresenter, which records the commands the
 * presenter sends.
 */
package net.galvivik.helper.files.children.documents

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy looks this class up by its generated name.
class `DocumentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DocumentsViewState()
}
