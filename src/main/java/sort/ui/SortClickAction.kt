package sort.ui

import net.galvivik.helper.feature.sort.SortPresenter

// Reports the chosen sort type, marks it in the view and closes the dialog.
class SortClickAction(
    private val presenter: SortPresenter,
    private val sortType: SortType
) {
    fun run() {
        presenter.analytics.track("files_sort", mapOf("sort_type" to sortType.name))
        // Clearing before selecting leaves exactly one button checked, and both calls are replayed
        // in this order.
        presenter.viewState.clearSelection()
        presenter.viewState.selectSortType(sortType)
        // Dismissing last lets the new mark be applied before the dialog closes.
        presenter.viewState.dismissSheet()
    }
}
