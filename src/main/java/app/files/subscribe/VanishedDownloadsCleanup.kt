/*
 * For the search screen only, reads the stored download paths once for every audio, video and
 * image extension. It then runs DeleteNonExistentSuspend over those paths with the current file
 * list and the use case.
 */
package app.files.subscribe

import app.files.subscribe.SubscribeFileItemsUseCase.Screen
import app.main.FileItem
import common.ScreenSources
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal class VanishedDownloadsCleanup(
    private val screen: Screen,
    private val useCase: SubscribeFileItemsUseCase
) : (List<FileItem>) -> Flow<Any?> {
    /**
     * Other screens get a single Unit emission and never touch the download records.
     */
    override fun invoke(list: List<FileItem>): Flow<Any?> {
        // The cleanup runs once against the stored paths of the moment (flatMapThrough waits for
        // this flow to complete before passing list on).
        return if (screen is Screen.Search) {
            // Covers all three kinds, matching the three lists the search screen merges.
            val allExtensions = ScreenSources.audioTypes + ScreenSources.videoTypes + ScreenSources.imageTypes
            // take(1) ends the lookup after the first paths list, so later changes to the table do
            // not rerun the cleanup.
            useCase.database.downloadDao()
                .getFilePathsByExtensions(allExtensions)
                .take(1)
                .flatMapLatest(DeleteNonExistentSuspend(list, useCase))
        } else flowOf(Unit)
    }
}
