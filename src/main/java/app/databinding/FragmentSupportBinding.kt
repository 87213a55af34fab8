/*
 * Typed, non-null handles on the support screen's root, toolbar, mail text, copy icon and purchase
 * description block.
 */
package app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of fragment_support, built by SupportFragment.SupportBindingFactory. */
class FragmentSupportBinding(
    private val rootView: ConstraintLayout,
    val clPurchaseDescription: ConstraintLayout,
    val ivCopy: ImageView,
    val toolbar: Toolbar,
    val tvMail: TextView,
) : ViewBinding {
    /**
     * Typed as ConstraintLayout, so no cast is needed.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
