/*
 * Holds the sort dialog's six row layouts and six radio buttons, one pair for each of name, date
 * and size in ascending and descending order, all looked up by id while the binding is
 * constructed. bind takes any root View without a cast, and getRoot returns it unchanged.
 */
package net.galvivik.helper.feature.sort.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of dialog_sort. */
class DialogSortBinding(private val root: View) : ViewBinding {
    val llSortNameAsc: LinearLayout = root.findViewById(R.id.ll_sort_name_asc)
    val llSortNameDesc: LinearLayout = root.findViewById(R.id.ll_sort_name_desc)
    val llSortDateAsc: LinearLayout = root.findViewById(R.id.ll_sort_date_asc)
    val llSortDateDesc: LinearLayout = root.findViewById(R.id.ll_sort_date_desc)
    val llSortSizeAsc: LinearLayout = root.findViewById(R.id.ll_sort_size_asc)
    val llSortSizeDesc: LinearLayout = root.findViewById(R.id.ll_sort_size_desc)
    /**
     * Pair with the row layouts above by name; this class does not link a row to its button.
     */
    val rbSortNameAsc: RadioButton = root.findViewById(R.id.rb_sort_name_asc)
    val rbSortNameDesc: RadioButton = root.findViewById(R.id.rb_sort_name_desc)
    val rbSortDateAsc: RadioButton = root.findViewById(R.id.rb_sort_date_asc)
    val rbSortDateDesc: RadioButton = root.findViewById(R.id.rb_sort_date_desc)
    val rbSortSizeAsc: RadioButton = root.findViewById(R.id.rb_sort_size_asc)
    val rbSortSizeDesc: RadioButton = root.findViewById(R.id.rb_sort_size_desc)

    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = DialogSortBinding(view)
    }
}
