package sort.ui

/**
 * Plain names sort ascending and the DESC_ ones descending, matching SortDialog's rows.
 */
enum class SortType {
    NAME, DATE, SIZE, NAME_DESC, DATE_DESC, SIZE_DESC
}
