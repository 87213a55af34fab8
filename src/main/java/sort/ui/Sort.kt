/*
 * Sorts file items by one of six orders, each with its own comparator.
 */
package sort.ui

import app.main.FileItem

/** The items in the given order. */
fun sort(items: List<FileItem>, sortType: SortType): List<FileItem> = items.sortedWith(
    when (sortType) {
        // sortedWith is stable, so items that compare equal keep their input order.
        SortType.NAME -> NameAscComparator()
        SortType.NAME_DESC -> NameDescComparator()
        SortType.DATE -> DateAscComparator()
        SortType.DATE_DESC -> DateDescComparator()
        SortType.SIZE -> SizeAscComparator()
        SortType.SIZE_DESC -> SizeDescComparator()
    }
)
