/*
 * Turns one pair of file items and download paths into a flow of results that emits again whenever
 * the layout or sort preference changes.
 */
package app.files.subscribe

import app.files.subscribe.SubscribeFileItemsUseCase.Result
import app.main.FileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import storage.mapPreferences

internal class CombineItemsSuspend(
    private val useCase: SubscribeFileItemsUseCase
) {
    suspend operator fun invoke(pair: Pair<List<FileItem>, List<String>>): Flow<Result> {
        val (items, paths) = pair
        // Keeps only item paths that also appear in the download path list, e.g. items a, b, c
        // with paths b, d give {b}.
        val alreadyExistsPaths = items.map { it.path }
            .filter { it in paths }
            .toSet()

        return combine(
            LayoutTypeFlow(useCase.preferences.mapPreferences(IntPreferenceReader)),
            SortTypeFlow(useCase.preferences.mapPreferences(SortOrderReader)),
            CombineResultSuspend(items, alreadyExistsPaths)::invoke
        )
    }
}
