/*
 * Finds the input paths that match no loaded item and returns a flow built by eh.k_2.h from the
 * loaded items and a DeleteNonExistent holding those paths.
 */
package app.files.usecases

import app.main.FileItem
import kotlinx.coroutines.flow.Flow

class DeleteNonExistentFlow(
    private val items: List<FileItem>,
    private val useCase: SubscribeFileItemsWithDownloadsUseCase,
) {
    operator fun invoke(input: List<String>): Flow<Any> {
        val p = items
            .map { it.path }
            .toSet()
        // entries whose files are not among the loaded items
        val nonExistent = input.subtract(p)
        val deleteFlow = jh.u0_2(DeleteNonExistent(useCase, nonExistent, null))
        val startWithFlow = eh.k_2.h({ _: Unit ->
            jh.i_2(items)
        }, deleteFlow)
        return startWithFlow
    }
}
