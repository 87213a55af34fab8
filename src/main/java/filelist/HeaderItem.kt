package filelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

/** A one-row section header showing how many files its section holds. */
class HeaderItem : RecyclerView.Adapter<HeaderItem.Holder>() {

    private var items: List<Any> = emptyList()

    fun replaceItems(newItems: List<Any>) {
        items = newItems
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_files_header, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items.size.toString()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
