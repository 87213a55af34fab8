/*
 * Builds the player's queue as a list of FileItem, preferring the matching stored item and
 * otherwise building one from the file on disk.
 */
package app.player.quality

import app.main.FileItem
import app.main.FileListHolder
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import zalnovel.PathHelper

/**
 * The player's queue as file items: the stored list's item for each queued path, else an item
 * made from the file itself.
 */
class PlayerQualityPresenter(
    private val player: ExoPlayer,
    private val playListHolder: FileListHolder,
) {
    /**
     * The flow is cold: the queue is read at collection time and emitted once as a single list.
     */
    val list: Flow<List<FileItem>> = flow {
        val paths = (0 until player.mediaItemCount).map {
            // An item without a local uri path yields an empty path.
            player.getMediaItemAt(it).localConfiguration?.uri?.path.orEmpty()
        }
        emit(paths.map { path ->
            playListHolder.files.firstOrNull { it.path == path } ?: File(path).let { file ->
                FileItem(file.name, path, PathHelper.getExtension(path), file.lastModified(), file.length())
            }
        })
    }
}
