/*
 * Holds the speed dialog's views: an image and a text view for each of seven speed entries, all
 * looked up by id once while the binding is constructed. The private constructor leaves bind as
 * the only way in, and bind casts the given view to LinearLayout, so the layout's root must be one
 * or a ClassCastException is thrown before any lookup. getRoot returns that same view, typed as
 * LinearLayout rather than the plain View the ViewBinding interface declares.
 */
package net.galvivik.helper.feature.player.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of layout dialog_speed. */
class DialogSpeedBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Image and text fields pair up by their shared name suffix; nothing in this class enforces
     * the pairing.
     */
    val ivSpeed025: ImageView = rootView.findViewById(R.id.iv_speed_025)
    val ivSpeed05: ImageView = rootView.findViewById(R.id.iv_speed_05)
    val ivSpeed075: ImageView = rootView.findViewById(R.id.iv_speed_075)
    val ivSpeed1: ImageView = rootView.findViewById(R.id.iv_speed_1)
    val ivSpeed125: ImageView = rootView.findViewById(R.id.iv_speed_125)
    val ivSpeed15: ImageView = rootView.findViewById(R.id.iv_speed_15)
    val ivSpeed2: ImageView = rootView.findViewById(R.id.iv_speed_2)
    val tvSpeed025: TextView = rootView.findViewById(R.id.tv_speed_025)
    val tvSpeed05: TextView = rootView.findViewById(R.id.tv_speed_05)
    val tvSpeed075: TextView = rootView.findViewById(R.id.tv_speed_075)
    val tvSpeed1: TextView = rootView.findViewById(R.id.tv_speed_1)
    val tvSpeed125: TextView = rootView.findViewById(R.id.tv_speed_125)
    val tvSpeed15: TextView = rootView.findViewById(R.id.tv_speed_15)
    val tvSpeed2: TextView = rootView.findViewById(R.id.tv_speed_2)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun bind(view: View): DialogSpeedBinding = DialogSpeedBinding(view as LinearLayout)
    }
}
