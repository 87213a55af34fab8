/*
 * Deletes the successful download records for the given paths, then emits Unit so the downstream
 * step runs only after deletion finishes.
 */
package app.files.subscribe

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteNonexistentDownloadsSuspend(
    private val useCase: SubscribeFileItemsUseCase,
    private val paths: Set<String>
) {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        useCase.database.downloadDao().deleteSuccessfulByFilePaths(paths)
        collector.emit(Unit)
    }
}
