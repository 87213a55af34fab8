package app.files.subscribe

import app.main.FileItem
import kotlinx.coroutines.flow.flow

class DeleteNonExistentSuspend(
    private val items: List<FileItem>,
    private val useCase: SubscribeFileItemsUseCase
) : suspend (List<String>) -> Any {
    private class SuccessFlowProvider(
        private val list: List<FileItem>
    ) : suspend (Unit) -> Any {
        override suspend fun invoke(p1: Unit): Any {
            return jh.i_2(list)
        }

    }

    override suspend fun invoke(p1: List<String>): Any {
        // Keeps the paths in p1 that no item has. For example, p1 [a, b] with item paths [a] gives
        // {b}.
        val set = p1.subtract(items.map { it.path }.toSet())
        return eh.k_2.h(
            SuccessFlowProvider(list = items),
            flow(DeleteNonexistentDownloadsSuspend(useCase, set))
        )
    }
}
