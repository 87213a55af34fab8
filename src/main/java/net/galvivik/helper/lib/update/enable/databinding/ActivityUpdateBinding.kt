package net.galvivik.helper.lib.update.enable.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of activity_update. */
class ActivityUpdateBinding private constructor(
    private val rootView: View,
    val btnUpdate: View,
    val pbDownloading: ProgressBar,
    val tvProgress: TextView,
    val llInfo: LinearLayout,
    val llProgress: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityUpdateBinding(
            view, view.findViewById(R.id.btn_update), view.findViewById(R.id.pb_downloading),
            view.findViewById(R.id.tv_progress), view.findViewById(R.id.ll_info), view.findViewById(R.id.ll_progress),
        )
    }
}
