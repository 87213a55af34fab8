/*
 * Builds a per-screen flow of file items along with the layout settings. A change signal from
 * ObserveChangesFlow, combined with the string preference, restarts the downloads-directory
 * lookup. Each directory restarts ScreenFilesQuery, and VanishedDownloadsCleanup runs over its
 * results. Those items are paired with the download paths for the screen's file types, and each
 * pair restarts CombineItemsSuspend. queryFiles feeds FileItemsByTypeFlow a MediaStore projection
 * and path filter.
 */
package app.files.subscribe

import android.content.ContentResolver
import android.provider.MediaStore
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.main.FileItem
import app.main.ParamFlowFactory
import common.ScreenSources
import zalnovel.flatMapThrough
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import layout.LayoutType
import net.galvivik.helper.lib.downloads.database.Database
import storage.mapPreferences
import storage.Storage

class SubscribeFileItemsUseCase(
    internal val database: Database,
    internal val preferences: DataStore<Preferences>,
    internal val storage: Storage,
    internal val contentResolver: ContentResolver
) : ParamFlowFactory<SubscribeFileItemsUseCase.Screen, SubscribeFileItemsUseCase.Result>() {

    /**
     * Each flatMapLatest cancels the older inner flow, so a new signal or directory drops any
     * query still running.
     */
    private val mapper: (Screen) -> Flow<Result> = { screen ->
        val itemsFlow = combine(
            callbackFlow(ObserveChangesFlow(screen, this)),
            preferences.mapPreferences(StringPreferenceReader),
            EmptyFlowStepSuspend()::invoke
        )
            .flatMapLatest(RefreshItemsSuspend(this)::invoke)
            .flatMapLatest(ScreenFilesQuery(this, screen)::invoke)
            .flatMapThrough(VanishedDownloadsCleanup(screen, this))
        val fileTypes = when (screen) {
            // Folders maps to audio types and AllFiles to video types, while Search joins all
            // three type groups.
            Screen.Folders -> ScreenSources.audioTypes
            Screen.Photos -> ScreenSources.imageTypes
            Screen.AllFiles -> ScreenSources.videoTypes
            Screen.Search -> ScreenSources.audioTypes + ScreenSources.videoTypes + ScreenSources.imageTypes
        }
        combine(
            itemsFlow,
            database.downloadDao().getFilePathsByExtensions(fileTypes).distinctUntilChanged(),
            PairListsSuspend()::invoke
        )
            .flatMapLatest(CombineItemsSuspend(this)::invoke)
    }

    override fun producer(): (Screen) -> Flow<Result> = mapper

    /**
     * type 1 reads the video duration column and type 2 the audio one, while 3 has none and any
     * other value throws.
     */
    internal fun queryFiles(type: Int, parentPath: String): Flow<List<FileItem>> {
        val column = when (type) {
            1 -> MediaStore.Video.Media.DURATION
            2 -> MediaStore.Audio.Media.DURATION
            3 -> ""
            else -> throw NoWhenBranchMatchedException()
        }

        val baseProjection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE,
        )

        // Type 3 has no duration column.
        val durationProjection = if (type == 3) {
            // This keeps the empty column name out of the projection, so type 3 gets four columns
            // and types 1 and 2 get five.
            emptyArray<String>()
        } else {
            arrayOf(column)
        }

        // The pattern matches every file below parentPath, including nested folders, e.g. /a/b
        // gives /a/b/%, which excludes /a/bc.
        val filesFlow = FileItemsByTypeFlow(
            useCase = this,
            type = type,
            projection = (baseProjection + durationProjection),
            selection = "${MediaStore.MediaColumns.DATA} like ?",
            selectionArgs = arrayOf("$parentPath/%"),
            pathColumn = MediaStore.MediaColumns.DATA,
            nameColumn = MediaStore.MediaColumns.DISPLAY_NAME,
            dateColumn = MediaStore.Video.Media.DATE_MODIFIED,
            sizeColumn = MediaStore.MediaColumns.SIZE,
            durationColumn = column
        )
        // FileItemsByTypeFlow is the cold flow's body, so the query runs again for every
        // collector.
        return flow(filesFlow)
    }

    /**
     * newPaths holds item paths that also appear in the download records, as computed by
     * CombineItemsSuspend.
     */
    data class Result(
        val items: List<FileItem>,
        val layoutType: LayoutType,
        val newPaths: Set<String>
    )

    sealed class Screen {
        object AllFiles : Screen()
        object Folders : Screen()
        object Photos : Screen()
        object Search : Screen()
    }

    companion object {

        val downloadPathKey = stringPreferencesKey("key_download_path")

    }
}
