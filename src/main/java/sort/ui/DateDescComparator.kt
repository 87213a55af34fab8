/*
 * Orders FileItems by date, latest first, by swapping compareValues arguments.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class DateDescComparator : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem2.date, fileItem1.date)
}
