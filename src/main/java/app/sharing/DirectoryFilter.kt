/*
 * Predicate that is true only for paths that are directories.
 */
package app.sharing

import java.io.File

internal object DirectoryFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean = file.isDirectory
}
