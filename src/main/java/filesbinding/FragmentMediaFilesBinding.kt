/*
 * Looks up each view of the files page once, from the given root, and keeps those views for the
 * whole life of the binding.
 */
package filesbinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of fragment_media_files. */
class FragmentMediaFilesBinding(
    private val root: View,
    val rvVideo: RecyclerView,
    val tvEmptyTitle: TextView,
    val clEmptyData: View,
    val btnDownload: View
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * If the layout lacks one of these ids, this fails here, because findViewById's null
         * reaches a non-null parameter.
         */
        fun bind(view: View) = FragmentMediaFilesBinding(
            view, view.findViewById(R.id.rv_video), view.findViewById(R.id.tv_empty_title),
            view.findViewById(R.id.cl_empty_data), view.findViewById(R.id.btn_download)
        )
    }
}
