/*
 * Queries MediaStore for the media kind picked by type, turns every cursor row into a FileItem,
 * and emits the whole list once per collection. Projection, selection and column names come from
 * the caller. Column indexes are resolved once before CursorRowMapper reads each row by index.
 */
package app.files.subscribe

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.main.FileItem
import zalnovel.toList
import kotlinx.coroutines.flow.FlowCollector
import media.FileType
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class FileItemsByTypeFlow(
    private val useCase: SubscribeFileItemsUseCase,
    private val type: Int,
    private val projection: Array<String>,
    private val selection: String,
    private val selectionArgs: Array<String>,
    private val pathColumn: String,
    private val nameColumn: String,
    private val dateColumn: String,
    private val sizeColumn: String,
    private val durationColumn: String
) : suspend (FlowCollector<List<FileItem>>) -> Unit {

    /**
     * Holds the column indexes resolved up front, so each row is read by position only.
     */
    private class CursorRowMapper(
        private val pathIndex: Int,
        private val nameIndex: Int,
        private val dateIndex: Int,
        private val sizeIndex: Int,
        private val type: Int,
        private val durationIndex: Int
    ) : Function1<Cursor, FileItem> {
        override fun invoke(cursor: Cursor): FileItem {
            val path = cursor.getString(pathIndex)
            // A null display name becomes an empty string.
            val name = cursor.getString(nameIndex) ?: ""
            // A path with no dot yields the whole path as its extension.
            val extension = path.substringAfterLast(".")
            // the date column is stored in seconds
            val date = cursor.getLong(dateIndex).toDuration(DurationUnit.SECONDS).inWholeMilliseconds
            val size = cursor.getLong(sizeIndex)
            // type 3 is queried without this column
            val durationMs = if (type == 3) 0L else cursor.getLong(durationIndex)
            return FileItem(name, path, extension, date, size, durationMs)
        }
    }

    override suspend operator fun invoke(flowCollector: FlowCollector<List<FileItem>>) {
        // FileType.ordinal picks the content URI: 0 is video, 1 audio and 2 images, and any other
        // value throws NoWhenBranchMatchedException.
        val uri: Uri = when (FileType.ordinal(type)) {
            0 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            1 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> throw NoWhenBranchMatchedException()
        }

        // A null sort order leaves the row order to the provider's default.
        val cursor = useCase.contentResolver.query(uri, projection, selection, selectionArgs, null)
        // use closes the cursor after mapping, even if mapping throws.
        val fileList = cursor?.use {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is not in the
            // projection.
            val pathIndex = it.getColumnIndexOrThrow(pathColumn)
            val nameIndex = it.getColumnIndexOrThrow(nameColumn)
            val dateIndex = it.getColumnIndexOrThrow(dateColumn)
            val sizeIndex = it.getColumnIndexOrThrow(sizeColumn)
            // For type 3 the index stays -1, because the mapper then returns 0 and never reads the
            // duration column.
            val durationIndex = if (type == 3) -1 else it.getColumnIndexOrThrow(durationColumn)

            it.toList(
                CursorRowMapper(
                    pathIndex,
                    nameIndex,
                    dateIndex,
                    sizeIndex,
                    type,
                    durationIndex
                )
            )
        }

        // A null cursor still emits exactly one list, which is empty.
        flowCollector.emit(fileList.orEmpty())
    }
}
