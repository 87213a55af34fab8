/*
 * Keeps the sort view in step with the stored sort type: the reader's flow feeds selectSortType,
 * and a click saves through the writer before running SortClickAction.
 */
package net.galvivik.helper.feature.sort

import analytics.AnalyticsTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import sort.ui.SortClickAction
import sort.ui.SortType
import sort.ui.SortView
import store.SortTypeReader
import store.SortTypeWriter

class SortPresenter(
    val sortRepository: SortTypeReader,
    val sortOrderStore: SortTypeWriter,
    val analytics: AnalyticsTracker
) : MvpPresenter<SortView>() {

    override fun onFirstViewAttach() {
        // Collected in presenterScope, so it stops when the presenter is destroyed.
        sortRepository
            .observeSortType()
            .onEach { viewState.selectSortType(it) }
            .launchIn(presenterScope)
    }

    /** Saves the chosen order (every files list follows it), then marks it and closes. */
    fun sortClick(sortType: SortType) {
        // The action runs once for each value the save flow emits, and never runs if the flow
        // emits nothing.
        sortOrderStore.save(sortType)
            .onEach { SortClickAction(this, sortType).run() }
            .launchIn(presenterScope)
    }
}
