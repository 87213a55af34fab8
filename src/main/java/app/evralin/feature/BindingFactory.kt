/*
 * Builds the paywall-trial view binding from a fragment's already-inflated view. It looks up each
 * expected child by ID and stops at the first one that is missing or of the wrong type. It then
 * wraps the root and the interactive children in a PaywallTrialBinding. It is handed to a
 * view-binding delegate, which calls invoke with the owning fragment.
 */
package app.evralin.feature

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import bindings.PaywallTrialBinding
import com.example.savefromNew.R
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBindings

class BindingFactory : (Fragment) -> PaywallTrialBinding {
    override fun invoke(fragment: Fragment): PaywallTrialBinding {
        // requireView throws IllegalStateException when the fragment has no view yet, or no longer
        // has one, so this must run between onCreateView and onDestroyView.
        val view = fragment.requireView()

        // Fails with the resource name of the first required view that is missing
        fun requireChild(id: Int): View =
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnFreeDownload = requireChild(R.id.btn_free_download) as MaterialButton
        val btnStartTrial = requireChild(R.id.btn_start_trial) as MaterialButton
        val btnViewAllPlans = requireChild(R.id.btn_view_all_plans) as MaterialButton
        val cbAgreement = requireChild(R.id.cb_agreement) as CheckBox
        val clAgreement = requireChild(R.id.cl_agreement) as ConstraintLayout
        val ivClose = requireChild(R.id.iv_close) as ImageView
        // These lookups keep no result because the binding has no field for these views. They only
        // check presence and type: a missing view still aborts with the NullPointerException, and
        // a wrong type with ClassCastException.
        requireChild(R.id.iv_lock) as ImageView
        requireChild(R.id.iv_notification) as ImageView
        requireChild(R.id.iv_star) as ImageView
        val tvAgreement = requireChild(R.id.tv_agreement) as TextView
        val tvAgreementHint = requireChild(R.id.tv_agreement_hint) as TextView
        requireChild(R.id.tv_day_five_subtitle) as TextView
        requireChild(R.id.tv_day_five_title) as TextView
        requireChild(R.id.tv_day_seven_subtitle) as TextView
        requireChild(R.id.tv_day_seven_title) as TextView
        val tvOr = requireChild(R.id.tv_or) as TextView
        val tvPrice = requireChild(R.id.tv_price) as TextView
        val tvRestore = requireChild(R.id.tv_restore) as TextView
        requireChild(R.id.tv_title) as TextView
        requireChild(R.id.tv_today_subtitle) as TextView
        requireChild(R.id.tv_today_title) as TextView

        // The arguments are positional, so their order must follow the PaywallTrialBinding
        // constructor. The root cast requires the layout's top view to be a ScrollView.
        return PaywallTrialBinding(
            view as ScrollView,
            btnFreeDownload,
            btnStartTrial,
            btnViewAllPlans,
            cbAgreement,
            clAgreement,
            ivClose,
            tvAgreement,
            tvAgreementHint,
            tvOr,
            tvPrice,
            tvRestore
        )
    }
}
