/*
 * Joins three FileItem lists in argument order into a new list and keeps duplicates.
 */
package app.files.subscribe

import app.main.FileItem

object MergeListsFunction : (List<FileItem>, List<FileItem>, List<FileItem>) -> List<FileItem> {
    override fun invoke(
        p1: List<FileItem>,
        p2: List<FileItem>,
        p3: List<FileItem>
    ): List<FileItem> {
        return p1 + p2 + p3
    }
}
