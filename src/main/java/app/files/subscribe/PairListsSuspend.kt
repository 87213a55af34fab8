/*
 * Combine transform that pairs the latest file items with the latest download paths.
 */
package app.files.subscribe

import app.main.FileItem

internal class PairListsSuspend {
    suspend operator fun invoke(list1: List<FileItem>, list2: List<String>): Pair<List<FileItem>, List<String>> {
        return Pair(list1, list2)
    }
}
