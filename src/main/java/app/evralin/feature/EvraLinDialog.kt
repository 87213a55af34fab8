/*
 * Shows the trial paywall as a dialog fragment that forwards user actions to EvraLinPresenter. It
 * carries out the EvraLinView commands the presenter sends back: price and agreement text, button
 * state, closing, and opening the payment screen or the plans dialog. Views are reached through a
 * lazily built binding, so any command that touches binding needs a live fragment view. Moxy
 * replays the persisted commands once the view attaches. A second Material dialog for the
 * agreement is created on demand and kept in a field so that a later command can dismiss it.
 */
package app.evralin.feature

import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.home.listeners.HomeAndPaywallClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zalnovel.getKoinScope
import zalnovel.tint
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.evralin.EvraLinPresenter
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity

/**
 * Moxy dialog fragment whose clicks all go to the presenter, which then drives the screen through
 * EvraLinView commands.
 */
class EvraLinDialog : MvpAppCompatDialogFragment(), EvraLinView {
    /**
     * BindingFactory builds this on first access from the fragment's current view, so it can only
     * be used while that view exists.
     */
    val binding by viewBinding(BindingFactory())
    /**
     * Moxy creates the presenter once and keeps it across recreation. Koin resolves it from the
     * dialog's scope, with parameters that ScopeProvider produces when the lookup runs.
     */
    val presenter: EvraLinPresenter by moxyPresenter {
        getKoinScope().get(EvraLinPresenter::class, null, ScopeProvider(this))
    }

    /**
     * Holds the agreement dialog from the latest showAgreementDialog call so that
     * dismissAgreementDialog can close it. It is null until that first call.
     */
    private var dialog: AlertDialog? = null

    override fun getTheme(): Int {
        return R.style.TooltipDialogStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to container because the fragment attaches it itself. The
        // layout's root must be a ScrollView for BindingFactory to accept it.
        return inflater.inflate(R.layout.dialog_paywall_trial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener {
            presenter.onCloseClicked()
        }

        binding.tvRestore.setOnClickListener {
            presenter.onRestoreClicked()
        }

        binding.btnViewAllPlans.setOnClickListener {
            presenter.onViewAllPlansClicked()
        }

        // Unlike the other buttons, start-trial is handled by a HomeAndPaywallClickListener built
        // with 1 and this dialog instead of a presenter lambda.
        binding.btnStartTrial.setOnClickListener(HomeAndPaywallClickListener(1, this))

        binding.btnFreeDownload.setOnClickListener {
            presenter.onFreeDownloadClicked()
        }

        binding.tvAgreement.setOnClickListener {
            presenter.onAgreementTextClicked()
        }

        val cbAgreement = binding.cbAgreement
        // CompoundButton toggles its state before it calls the click listener, so isChecked here
        // is already the new value.
        cbAgreement.setOnClickListener {
            presenter.onAgreementCheckBoxClicked(cbAgreement.isChecked)
        }
    }

    override fun closeDialog() {
        dismiss()
    }

    override fun showPlansDialog() {
        // ViewAllPlansLauncher is a function object, so this call runs its invoke with the parent
        // fragment manager.
        ViewAllPlansLauncher(parentFragmentManager)
    }

    override fun showAgreementDialog(text: String) {
        // If the fragment is detached, context is null and nothing is shown.
        context?.let { context ->
            dialog = MaterialAlertDialogBuilder(context)
                .setView(R.layout.dialog_robokassa_agreement)
                .setCancelable(false)
                .create()
            dialog?.show()

            // Views are looked up only after show(), because an AlertDialog installs its content
            // when first shown and findViewById returns null before that.
            val infoText = dialog?.findViewById<TextView>(R.id.tv_description)
            infoText?.text = text

            val gotItButton = dialog?.findViewById<TextView>(R.id.btn_got_it)
            gotItButton?.setOnClickListener {
                presenter.onGotItClicked()
            }

            val agreementText = dialog?.findViewById<TextView>(R.id.tv_title)
            agreementText?.setOnClickListener {
                presenter.onDialogAgreementTextClicked()
            }
        }
    }

    override fun dismissAgreementDialog() {
        dialog?.dismiss()
    }

    override fun showPrice(price: String) {
        binding.tvPrice.text = price
    }

    override fun setAgreementText(
        isVisible: Boolean,
        title: Spanned,
        hint: String
    ) {
        // Setting isVisible to false makes the block GONE, but both texts are still updated.
        binding.clAgreement.isVisible = isVisible
        binding.tvAgreement.text = title
        binding.tvAgreementHint.text = hint
    }

    override fun showFreeDownloadButton(btnText: String, orText: String, isVisible: Boolean) {
        binding.btnFreeDownload.apply {
            // The button and the "or" label share one visibility flag, so they always appear or
            // hide together.
            this.isVisible = isVisible
            text = btnText
        }
        binding.tvOr.apply {
            this.isVisible = isVisible
            text = orText
        }
    }

    override fun setButtonEnabledAndColors(
        textColor: Int,
        isEnabled: Boolean
    ) {
        binding.btnStartTrial.apply {
            tint(textColor)
            // A disabled button does not deliver clicks, so this also blocks the start-trial
            // listener.
            this.isEnabled = isEnabled
        }
    }

    override fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) {
        // PaymentActivity reads these three values under the exact extra keys used here.
        startActivity(
            Intent(context, PaymentActivity::class.java)
                .putExtra("extra_redirect_from", redirectFrom)
                .putExtra("extra_contract_id", contractId)
                .putExtra("extra_is_discount_available", isDiscountAvailable)
        )
    }

    override fun runWithFragmentManager(launcher: (FragmentManager) -> Unit) {
        launcher.invoke(parentFragmentManager)
    }
}
