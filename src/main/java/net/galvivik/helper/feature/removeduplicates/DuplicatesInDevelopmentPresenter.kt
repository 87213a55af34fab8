/*
 * Presenter with no behaviour of its own for this view.
 */
package net.galvivik.helper.feature.removeduplicates

import moxy.MvpPresenter
import ok.DuplicatesInDevelopmentView

class DuplicatesInDevelopmentPresenter : MvpPresenter<DuplicatesInDevelopmentView>()
