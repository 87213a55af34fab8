/*
 * Keeps the file paths that also appear in the download list. It returns a flow from kh.n_2 over
 * the layout and sort preference flows, and each Content holds the files passed through s_2.e with
 * the sort type, the layout type and that path set.
 */
package app.files.usecases

import androidx.lifecycle.s_2
import app.main.FileItem
import kotlinx.coroutines.flow.Flow
import layout.LayoutType
import sort.ui.SortType
import storage.preferenceFlow

class SubscribeDownloadsFlow(
    private val useCase: SubscribeFileItemsWithDownloadsUseCase,
) {
    operator fun invoke(
        input: Pair<List<FileItem>, List<String>>,
    ): Flow<SubscribeFileItemsWithDownloadsUseCase.Content> {
        val files = input.first
        val downloadIds2 = input.second
        val p = files.map { it.path }
        // Each contains call scans the whole list. For example, files [x, y] and downloads [y, z]
        // give {y}.
        val f = p.filter { downloadIds2.contains(it) }
        val downloadIds = f.toSet()
        val layoutFlow = LayoutTypeFlow(
            useCase.preferences
                .preferenceFlow(LayoutTypeReader)
        )
        val sortTypeFlow = SortTypeFlow(
            useCase.preferences
                .preferenceFlow(SortTypeFlowReader)
        )
        return kh.n_2(layoutFlow, sortTypeFlow) { layoutType: LayoutType, sortType: SortType ->
            SubscribeFileItemsWithDownloadsUseCase.Content(s_2.e(files, sortType), layoutType, downloadIds)
        }
    }
}
