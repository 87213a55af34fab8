/*
 * Queries the use case's content resolver at the URI for one media type and turns each cursor row
 * into a FileItem. The whole list is emitted once for each collection. The constructor's column
 * names choose where the path, name, date, size and duration are read. A null cursor gives an
 * empty list.
 */
package app.files.usecases

import app.main.FileItem
import zalnovel.toList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import media.MediaType
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MediaFileItemsLoader(
    private val useCase: SubscribeFileItemsWithDownloadsUseCase,
    private val mediaType: MediaType,
    private val projection: Array<String>,
    private val pathColumn: String,
    private val nameColumn: String,
    private val dateColumn: String,
    private val sizeColumn: String,
    private val durationColumn: String,
) {
    fun load(): Flow<List<FileItem>> = flow {
        val uri = useCase.uriFor(mediaType)
        val cursor = useCase.contentResolver.query(uri, projection, null, null, null)
        // use closes the cursor when the block ends, even when it throws.
        val list = cursor.use {
            when (it) {
                null -> emptyList()
                else -> {
                    // getColumnIndexOrThrow throws if a named column is absent, which fails the
                    // flow.
                    val a = it.getColumnIndexOrThrow(pathColumn)
                    val b = it.getColumnIndexOrThrow(nameColumn)
                    val c = it.getColumnIndexOrThrow(dateColumn)
                    val d = it.getColumnIndexOrThrow(sizeColumn)
                    // images have no duration column
                    val e = if (mediaType == MediaType.IMAGE) -1
                    else it.getColumnIndexOrThrow(durationColumn)
                    it.toList {
                        val path = getString(a)
                        // The date column is read as seconds and stored in milliseconds, so 1700
                        // becomes 1700000. Image items get a duration of 0.
                        FileItem(
                            getString(b) ?: "",
                            path,
                            eh.u_2.X(path, "."),
                            getLong(c).toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
                            getLong(d),
                            if (mediaType == MediaType.IMAGE) 0
                            else getLong(e),
                        )
                    }
                }
            }
        }
        emit(list.orEmpty())
    }
}
