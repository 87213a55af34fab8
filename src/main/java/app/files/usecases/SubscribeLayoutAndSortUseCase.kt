/*
 * Supplies a flow factory that hands the repository's layout flow and a SortType flow from the
 * preferences to jh.p0_2, building each Pair(layout, sort).
 */
package app.files.usecases

import app.main.FlowFactory
import layout.LayoutRepository
import layout.LayoutType
import sort.ui.SortType
import storage.sortPreferenceFlow
import x0.d_2

class SubscribeLayoutAndSortUseCase(
    private val layoutRepository: LayoutRepository,
    private val preferences: u0.i_2<d_2>,
) : FlowFactory<Pair<LayoutType, SortType>>() {
    /**
     * Because flowFactory is a lambda, each call builds new flows instead of sharing one.
     */
    override val flowFactory = {
        jh.p0_2(
            layoutRepository
                .observe(),
            LayoutSortTypeFlow(preferences.sortPreferenceFlow(SortTypePreferenceReader))
        ) { a: LayoutType, b: SortType ->
            Pair(a, b)
        }
    }
}
