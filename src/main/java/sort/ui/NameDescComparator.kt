/*
 * Orders FileItems by name in descending order by swapping compareValues arguments.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class NameDescComparator : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem2.name, fileItem1.name)
}
