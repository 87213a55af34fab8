/*
 * Chooses a screen's file list flow from three queries on SubscribeFileItemsUseCase, numbered 1, 2
 * and 3. Search merges all three with MergeListsFunction.
 */
package app.files.subscribe

import app.files.subscribe.SubscribeFileItemsUseCase.Screen
import app.main.FileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class ScreenFilesQuery(
    private val useCase: SubscribeFileItemsUseCase,
    private val screen: Screen
) {
    /**
     * All three flows are built, but they are cold, so only those the screen returns ever run a
     * query.
     */
    suspend operator fun invoke(path: String): Flow<List<FileItem>> {
        val videoFiles = useCase.queryFiles(1, path)
        val audioFiles = useCase.queryFiles(2, path)
        val imageFiles = useCase.queryFiles(3, path)

        // Every other screen returns one flow unchanged; for example Folders gets the type 2 flow.
        // As an expression, the when must cover every Screen.
        return when (screen) {
            Screen.Photos -> imageFiles
            Screen.Folders -> audioFiles
            Screen.AllFiles -> videoFiles
            // combine waits until each query has emitted once, then merges the three lists and
            // re-emits whenever any one of them changes.
            Screen.Search -> combine(
                imageFiles,
                audioFiles,
                videoFiles,
            ) { images, audios, videos -> MergeListsFunction(images, audios, videos) }
        }
    }
}
