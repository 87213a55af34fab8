/*
 * Ignores its Unit trigger and returns the storage's downloads directory flow, which flatMapLatest
 * re-subscribes on each trigger.
 */
package app.files.subscribe

import kotlinx.coroutines.flow.Flow

internal class RefreshItemsSuspend(
    private val useCase: SubscribeFileItemsUseCase
) {
    suspend operator fun invoke(unit: Unit): Flow<String> {
        return useCase.storage.getDownloadsDirFlow()
    }
}
