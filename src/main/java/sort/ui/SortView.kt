package sort.ui

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Moxy replays the AddToEndSingle commands when the view reattaches, and it runs dismissSheet only
 * once.
 */
interface SortView : MvpView {

    @AddToEndSingle
    fun selectSortType(sortType: SortType)

    @OneExecution
    fun dismissSheet()

    @AddToEndSingle
    fun clearSelection()
}
