/*
 * Holds the trial paywall's views for a ViewBinding whose root is a ScrollView. Every view but the
 * trial switch arrives through the constructor, and the switch is found under the root when the
 * binding is built.
 */
package bindings

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

/** The views of dialog_paywall_trial, looked up by BindingFactory. */
class PaywallTrialBinding(
    private val rootView: ScrollView,
    val btnFreeDownload: MaterialButton,
    val btnStartTrial: MaterialButton,
    val btnViewAllPlans: MaterialButton,
    val cbAgreement: CheckBox,
    val clAgreement: ConstraintLayout,
    val ivClose: ImageView,
    val tvAgreement: TextView,
    val tvAgreementHint: TextView,
    val tvOr: TextView,
    val tvPrice: TextView,
    val tvRestore: TextView,
) : ViewBinding {
    /** The trial switch, which BindingFactory doesn't look up. */
    val trialSwitch: SwitchMaterial = rootView.findViewById(R.id.trial_switch)

    /**
     * The root is returned with its own ScrollView type, so callers need no cast.
     */
    override fun getRoot(): ScrollView = rootView
}
