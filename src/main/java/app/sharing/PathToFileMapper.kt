/*
 * Turns a path string into a File without checking that it exists.
 */
package app.sharing

import java.io.File

internal object PathToFileMapper : (String) -> File {
    override fun invoke(path: String): File = File(path)
}
