/*
 * Binds dialog_tooltip to its root and the player tooltip view found by id; the private
 * constructor leaves bind, static for Java, as the only way in.
 */
package net.galvivik.helper.feature.tooltips.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R

/** View binding of dialog_tooltip. */
class DialogTooltipBinding private constructor(private val rootView: View, val clPlayerTooltip: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogTooltipBinding(view, view.findViewById(R.id.cl_player_tooltip))
    }
}
