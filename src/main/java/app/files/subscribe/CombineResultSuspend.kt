/*
 * Builds one Result from a fixed item list and path set, sorting the items by the given sort type
 * each time layout or sort emits.
 */
package app.files.subscribe

import sort.ui.sort

import app.files.subscribe.SubscribeFileItemsUseCase.Result
import app.main.FileItem
import layout.LayoutType
import sort.ui.SortType

internal class CombineResultSuspend(
    private val items: List<FileItem>,
    private val alreadyExistsPaths: Set<String>
) {
    suspend operator fun invoke(layoutType: LayoutType, sortType: SortType): Result {
        return Result(sort(items, sortType), layoutType, alreadyExistsPaths)
    }
}
