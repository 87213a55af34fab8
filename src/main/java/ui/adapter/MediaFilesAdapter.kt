package ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import net.galvivik.helper.feature.files.base.MediaItem

/** The rows of a files list: name, "new" mark, selection box and the item menu button. */
open class MediaFilesAdapter(
    private val onItemClick: (Any, Bundle) -> Unit
) : RecyclerView.Adapter<MediaFilesAdapter.Holder>() {

    val items: MutableList<Any> = mutableListOf()

    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as MediaItem
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_title).text = item.file.name
            findViewById<View>(R.id.tv_new).isVisible = item.isNew
            findViewById<CheckBox>(R.id.cb_select).apply {
                isVisible = item.selectionMode
                isChecked = item.selected
            }
            setOnClickListener { onItemClick(item, bundleOf(MediaItem.EXTRA_ACTION to MediaItem.ACTION_CLICK)) }
            setOnLongClickListener { onItemClick(item, bundleOf(MediaItem.EXTRA_ACTION to MediaItem.ACTION_LONG)); true }
            findViewById<View>(R.id.iv_menu).setOnClickListener {
                onItemClick(item, bundleOf(MediaItem.EXTRA_ACTION to MediaItem.ACTION_MENU))
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
