package app.main

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FileListHolder {
    val files = mutableListOf<FileItem>()
    private val _files = MutableSharedFlow<List<FileItem>>()
    val filesFlow = _files.asSharedFlow()

    /** Paths deleted from the list, for the player to drop from its queue. */
    val removedPaths = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)

    /**
     * Clears first, so passing this holder's own list leaves it empty. Nothing is emitted on
     * filesFlow.
     */
    fun replaceFiles(newFiles: List<FileItem>) {
        files.clear()
        files.addAll(newFiles)
    }
}
