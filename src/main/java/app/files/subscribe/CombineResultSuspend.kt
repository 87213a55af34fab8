package app.files.subscribe

import app.files.subscribe.SubscribeFileItemsUseCase.Result
import app.main.FileItem
import layout.LayoutType
import sort.ui.SortType

internal class CombineResultSuspend(
    private val items: List<FileItem>,
    private val alreadyExistsPaths: Set<String>
) {
    /**
     * Called by combine for each layout or sort change; items and paths stay fixed.
     */
    suspend operator fun invoke(layoutType: LayoutType, sortType: SortType): Result {
        return Result(androidx.lifecycle.s_2.e(items, sortType), layoutType, alreadyExistsPaths)
    }
}
