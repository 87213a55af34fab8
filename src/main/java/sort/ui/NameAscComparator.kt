/*
 * Orders FileItems by name in ascending natural order via compareValues.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class NameAscComparator : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem1.name, fileItem2.name)
}
