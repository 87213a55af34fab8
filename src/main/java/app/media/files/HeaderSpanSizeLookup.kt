/*
 * Sizes grid cells for a ConcatAdapter by finding which child adapter owns each position.
 */
package app.media.files

import androidx.recyclerview.widget.GridLayoutManager
import filelist.SectionHeaderAdapter

// Headers take the whole row of the two-column grid.
internal class HeaderSpanSizeLookup(
    private val fragment: BaseMediaFilesFragment
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Until onViewCreated sets concatAdapter it is null, so every position gets one span.
        var start = 0
        // start adds up item counts until it passes the position. With a one-item header followed
        // by five files, position 0 is the header (2 spans) and position 3 is a file (1 span). A
        // position past the end matches no adapter and gets 1.
        val adapter = fragment.concatAdapter?.adapters?.firstOrNull { start += it.itemCount; position < start }
        return when (adapter) {
            is SectionHeaderAdapter -> 2
            else -> 1
        }
    }
}
