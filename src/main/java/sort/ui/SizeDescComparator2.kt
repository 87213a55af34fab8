/*
 * Orders FileItems by size, largest first, by swapping compareValues arguments.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class SizeDescComparator2 : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem2.size, fileItem1.size)
}
