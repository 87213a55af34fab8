package app.files.subscribe

import app.files.subscribe.SubscribeFileItemsUseCase.Screen
import app.main.FileItem
import common.ScreenSources
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal class NewPathsFilter(
    private val screen: Screen,
    private val useCase: SubscribeFileItemsUseCase
) : (List<FileItem>) -> Flow<Any?> {
    /**
     * Other screens get a single Unit emission and never touch the download records.
     */
    override fun invoke(list: List<FileItem>): Flow<Any?> {
        // The cleanup against list runs again whenever the stored paths change;
        // distinctUntilChanged skips identical lists.
        return if (screen is Screen.Search) {
            val filePathChecker = ScreenSources.audioTypes + ScreenSources.videoTypes + ScreenSources.imageTypes
            useCase.database.downloadDao()
                .getFilePathsByExtensions(filePathChecker)
                .distinctUntilChanged()
                .flatMapLatest(CleanupDownloadsSuspend(list, useCase))
        } else flowOf(Unit)
    }
}
