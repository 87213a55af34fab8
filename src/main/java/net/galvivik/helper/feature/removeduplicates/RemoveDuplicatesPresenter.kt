/*
 * On first attach only, the view is told to show its development message.
 */
package net.galvivik.helper.feature.removeduplicates

import moxy.MvpPresenter
import ok.RemoveDuplicatesView

class RemoveDuplicatesPresenter : MvpPresenter<RemoveDuplicatesView>() {

    override fun onFirstViewAttach() {
        viewState.showDevelopmentMessage()
    }
}
