/*
 * Orders FileItems by date, earliest first, using Kotlin's compareValues.
 */
package sort.ui

import app.main.FileItem
import java.util.Comparator

class DateAscComparator : Comparator<FileItem> {

    override fun compare(fileItem1: FileItem, fileItem2: FileItem) = compareValues(fileItem1.date, fileItem2.date)
}
