/*
 * Shows a single header row whose text comes from the list passed to replaceItems: its size gives
 * the count, and any new MediaItem in it picks the wording.
 */
package filelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.MediaItem

/** A one-row section header saying how many files its section holds: the new downloads or the others. */
class SectionHeaderAdapter : RecyclerView.Adapter<SectionHeaderAdapter.Holder>() {

    private var items: List<Any> = emptyList()

    /**
     * Only swaps the list; the text follows it when the row is next bound.
     */
    fun replaceItems(newItems: List<Any>) {
        items = newItems
    }

    /**
     * Always one row, so an empty list shows the other-files wording with a count of 0.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_files_header, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The downloads header's rows are the new files (those of the downloads table); it is removed when
        // there are none, so an empty header is the other files' one.
        val new = items.any { (it as? MediaItem)?.isNew == true }
        holder.text.text = holder.text.context.getString(if (new) R.string.files_header_new else R.string.files_header_other, items.size)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
