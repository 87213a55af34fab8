/*
 * Turns SortView calls into named commands: selection changes and clearing go through single, and
 * dismissing the sheet goes through once.
 */
package sort.ui

import app.files.CommandViewState

/** Moxy view state of SortView. */
class SortViewViewState : CommandViewState<SortView>(), SortView {
    override fun selectSortType(sortType: SortType) = single("selectSortType") { it.selectSortType(sortType) }
    override fun dismissSheet() = once("dismissSheet") { it.dismissSheet() }
    override fun clearSelection() = single("clearSelection") { it.clearSelection() }
}
