/*
 * Finds which given paths are not among the held items' paths, runs
 * DeleteNonexistentDownloadsSuspend on that set, and maps each Unit it emits to a single emission
 * of the held item list.
 */
package app.files.subscribe

import app.main.FileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class DeleteNonExistentSuspend(
    private val items: List<FileItem>,
    private val useCase: SubscribeFileItemsUseCase
) : suspend (List<String>) -> Flow<List<FileItem>> {
    private class SuccessFlowProvider(
        private val list: List<FileItem>
    ) : suspend (Unit) -> Flow<List<FileItem>> {
        override suspend fun invoke(p1: Unit): Flow<List<FileItem>> {
            return flowOf(list)
        }

    }

    override suspend fun invoke(p1: List<String>): Flow<List<FileItem>> {
        // Example: paths [a, b] with item paths [b] give the set {a}.
        val set = p1.subtract(items.map { it.path }.toSet())
        // Items come out only after the deletion flow emits; if it emits nothing, this flow emits
        // nothing.
        return flow(DeleteNonexistentDownloadsSuspend(useCase, set)::invoke)
            .flatMapLatest(SuccessFlowProvider(list = items))
    }
}
