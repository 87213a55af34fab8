/*
 * Holds one row of a files list: the file plus new, selection-mode and selected flags; the
 * companion names three extra keys' values for row actions.
 */
package net.galvivik.helper.feature.files.base

import app.main.FileItem

/** A row of a files list. isNew: the file came from the downloads table. */
data class MediaItem(
    val file: FileItem,
    val isNew: Boolean,
    val selectionMode: Boolean,
    val selected: Boolean
) {
    companion object {
        const val EXTRA_ACTION = "extra_action"
        const val ACTION_CLICK = "click"
        const val ACTION_LONG = "long_click"
        const val ACTION_MENU = "menu"
    }
}
