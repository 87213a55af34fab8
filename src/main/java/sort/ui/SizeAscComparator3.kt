/*
 * Orders FileItems by size, smallest first, using Kotlin's compareValues.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class SizeAscComparator3 : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem1.size, fileItem2.size)
}
