/*
 * Shows a subscription paywall dialog whose on-screen changes arrive as SubscriptionPricesView
 * commands from a Moxy presenter resolved through Koin. onViewCreated wires clicks either to
 * presenter methods or to presenter.viewState, which calls back into this dialog's own view
 * methods, so UI changes pass through the view-state queue. The view methods toggle visibility,
 * text and colors on lazily bound views, switch between a WebView paywall and the default layout,
 * show the agreement and info dialogs, start PaymentActivity and dismiss. The one var field holds
 * the last agreement alert.
 */
package app.subscription

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.databinding.DialogSubscriptionPricesBinding
import app.info.InfoDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zalnovel.applyBackgroundColor
import zalnovel.getKoinScope
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.MoxyKtxDelegate
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity
import net.galvivik.helper.feature.subscription.presentation.prices.SubscriptionPricesPresenter

class SubscriptionPricesDialog :
    MvpAppCompatDialogFragment(),
    SubscriptionPricesView {

    // Looks up every view of the layout; a missing one fails with its resource name.
    private val binding by viewBinding<Fragment, DialogSubscriptionPricesBinding>(viewBinder = bindView@{ fragment: Fragment ->
        val view = fragment.requireView()
        // id is reassigned before each lookup, so when one fails it still names the view that was
        // missing.
        var id = R.id.btn_continue
        run findViews@{
            // A null lookup leaves findViews early and falls through to the throw below; a view of
            // the wrong type fails the hard cast with ClassCastException instead.
            val btnContinue = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@findViews
            id = R.id.btn_continue_with_regular_version
            val btnContinueWithRegularVersion = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@findViews
            id = R.id.btn_free_download
            val btnFreeDownload = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@findViews
            id = R.id.cb_agreement
            val cbAgreement = ViewBindings.findChildViewById<View>(view, id) as CheckBox? ?: return@findViews
            id = R.id.cl_agreement
            val clAgreement = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@findViews
            id = R.id.cl_prices
            // Presence-only check: this view must exist in the layout, but the binding constructor
            // takes no parameter for it, so the result is discarded.
            if (ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? == null) return@findViews
            id = R.id.group_default_paywall
            val groupDefaultPaywall = ViewBindings.findChildViewById<View>(view, id) as Group? ?: return@findViews
            id = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@findViews
            id = R.id.ll_months_buttons
            val llMonthsButtons = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@findViews
            id = R.id.ll_subscription_info
            if (ViewBindings.findChildViewById<View>(view, id) as LinearLayout? == null) return@findViews
            id = R.id.tv_agreement
            val tvAgreement = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_agreement_hint
            val tvAgreementHint = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_cancel_anytime
            val tvCancelAnytime = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_discount_price
            val tvDiscountPrice = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_one_month
            val tvOneMonth = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_one_price_period
            if (ViewBindings.findChildViewById<View>(view, id) as TextView? == null) return@findViews
            id = R.id.tv_or
            val tvOr = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_price
            val tvPrice = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_restore
            val tvRestore = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_seven_days_free
            if (ViewBindings.findChildViewById<View>(view, id) as TextView? == null) return@findViews
            id = R.id.tv_six_months
            val tvSixMonths = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.tv_subtitle_pro
            if (ViewBindings.findChildViewById<View>(view, id) as TextView? == null) return@findViews
            id = R.id.tv_title_pro
            if (ViewBindings.findChildViewById<View>(view, id) as TextView? == null) return@findViews
            id = R.id.tv_watch_ads
            val tvWatchAds = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@findViews
            id = R.id.view_prices_border
            if (ViewBindings.findChildViewById<View>(view, id) as View? == null) return@findViews
            id = R.id.wv_paywall
            val wvPaywall = ViewBindings.findChildViewById<View>(view, id) as WebView? ?: return@findViews
            // Reached only when every lookup succeeded; the root view must be a ScrollView or this
            // cast throws.
            return@bindView DialogSubscriptionPricesBinding(
                view as ScrollView,
                btnContinue,
                btnContinueWithRegularVersion,
                btnFreeDownload,
                cbAgreement,
                clAgreement,
                groupDefaultPaywall,
                ivClose,
                llMonthsButtons,
                tvAgreement,
                tvAgreementHint,
                tvCancelAnytime,
                tvDiscountPrice,
                tvOneMonth,
                tvOr,
                tvPrice,
                tvRestore,
                tvSixMonths,
                tvWatchAds,
                wvPaywall,
            )
        }
        // Example: if tv_price is absent, id was last set to R.id.tv_price, so the message carries
        // that view's full resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    })

    /**
     * Moxy keeps the presenter under this tag; when it must create one, the lambda resolves
     * SubscriptionPricesPresenter from the Koin scope, with DialogScopeProvider fetching the
     * parameters from this dialog on demand.
     */
    private val presenterDelegate =
        MoxyKtxDelegate<SubscriptionPricesPresenter>(
            mvpDelegate,
            SubscriptionPricesPresenter::class.java.name + ".presenter",
        ) {
            getKoinScope()
                .get(
                    SubscriptionPricesPresenter::class,
                    null,
                    DialogScopeProvider(dialog = this),
                )
        }

    /**
     * Handlers call presenter.viewState rather than the dialog's methods, so commands follow
     * Moxy's strategies: AddToEndSingle ones are replayed onto a re-created view, OneExecution
     * ones are not.
     */
    val presenter: SubscriptionPricesPresenter by presenterDelegate

    /**
     * Last agreement alert shown, kept so dismissAlertDialog can close it; replaced by each
     * showAgreementDialog call.
     */
    private var alertDialog: AlertDialog? = null

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    /**
     * Inflates without attaching to the container; binding is resolved later from requireView, so
     * it must not be read before this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            R.layout.dialog_subscription_prices,
            container,
            false,
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Continue, close, regular-version and restore go straight to presenter.viewState; the
        // other handlers call presenter methods that decide what the view shows next.
        with(binding) {
            // Restore: the info dialog (how to restore a purchase), then this dialog closes.
            tvRestore.setOnClickListener { presenter.viewState.showInfoDialog(); presenter.viewState.closeDialog() }
            btnContinue.setOnClickListener(ContinueClickListener(dialog = this@SubscriptionPricesDialog))
            btnContinueWithRegularVersion.setOnClickListener { presenter.viewState.closeDialog() }
            ivClose.setOnClickListener { presenter.viewState.closeDialog() }
            // The second argument is the period index, 0 for one month and 1 for six months, sent
            // along with the clicked view's id.
            tvOneMonth.setOnClickListener { presenter.onPeriodClicked(it.id, 0) }
            tvSixMonths.setOnClickListener { presenter.onPeriodClicked(it.id, 1) }
            tvAgreement.setOnClickListener { presenter.onAgreementTextClicked() }
            // The free-download button and the watch-ads text share one handler.
            btnFreeDownload.setOnClickListener { presenter.onWatchAdsClicked() }
            tvWatchAds.setOnClickListener { presenter.onWatchAdsClicked() }
            // A CheckBox toggles before calling its click listener, so the listener reads the new
            // checked state.
            cbAgreement.setOnClickListener(AgreementCheckListener(dialog = this@SubscriptionPricesDialog, checkBox = cbAgreement))
        }
    }

    /**
     * The full price is struck through beside the discount price; the assignment replaces all
     * existing paint flags rather than adding one.
     */
    override fun showPrices(price: String, discountPrice: String) = with(binding) {
        tvPrice.text = price
        tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountPrice.text = discountPrice
    }

    /**
     * GONE removes the text from layout when hidden; the text is set either way.
     */
    override fun showDiscountText(text: String, visible: Boolean) = with(binding) {
        tvWatchAds.visibility = if (visible) View.VISIBLE else View.GONE
        tvWatchAds.text = text
    }

    /**
     * The default group turns INVISIBLE, keeping its space, while the WebView renders the HTML as
     * text/html in UTF-8.
     */
    override fun showPaywallHtml(html: String) = with(binding) {
        wvPaywall.visibility = View.VISIBLE
        groupDefaultPaywall.visibility = View.INVISIBLE
        wvPaywall.loadData(
            html,
            "text/html",
            "UTF-8",
        )
    }

    /**
     * Undoes showPaywallHtml, except the WebView becomes GONE rather than INVISIBLE, so it takes
     * no space; its loaded content stays.
     */
    override fun hidePaywall() = with(binding) {
        wvPaywall.visibility = View.GONE
        groupDefaultPaywall.visibility = View.VISIBLE
    }

    /**
     * Title and hint are written whether or not the section is shown.
     */
    override fun setAgreement(visible: Boolean, title: Spanned, hint: String) = with(binding) {
        clAgreement.visibility = if (visible) View.VISIBLE else View.GONE
        tvAgreement.text = title
        tvAgreementHint.text = hint
    }

    /**
     * The container is tinted with the primary color at alpha 31 of 255, about 12% opacity, behind
     * both period buttons; each button then gets its own background and text colors.
     */
    override fun setMonthsColors(
        oneMonthColor: Int,
        oneMonthTextColor: Int,
        sixMonthsColor: Int,
        sixMonthsTextColor: Int,
    ) = with(binding) {
        val colorState = ColorStateList.valueOf(
            androidx.core.graphics.ColorUtils.setAlphaComponent(
                androidx.core.content.ContextCompat.getColor(requireContext(), R.color.primary),
                31,
            ),
        )

        androidx.core.view.ViewCompat.setBackgroundTintList(llMonthsButtons, colorState)

        applyBackgroundColor(oneMonthColor, tvOneMonth)
        tvOneMonth.setTextColor(oneMonthTextColor)

        applyBackgroundColor(sixMonthsColor, tvSixMonths)
        tvSixMonths.setTextColor(sixMonthsTextColor)
    }

    /**
     * Color and enabled state arrive together, so the button's look and clickability change in one
     * command.
     */
    override fun setButtonEnabledAndColors(color: Int, isEnabled: Boolean) = with(binding) {
        applyBackgroundColor(color, btnContinue)
        btnContinue.isEnabled = isEnabled
    }

    /**
     * There is no hide counterpart; once shown, the AddToEndSingle replay keeps it shown on a
     * re-created view.
     */
    override fun showRestore() = with(binding) {
        tvRestore.visibility = View.VISIBLE
    }

    override fun showRegularVersionButton() = with(binding) {
        btnContinueWithRegularVersion.visibility = View.VISIBLE
    }

    /**
     * Returns without showing anything when the fragment has no context. The alert cannot be
     * cancelled by back or outside touch, so only the listeners below close it; views are looked
     * up after show() because its content exists only then, and safe calls skip any id the layout
     * lacks.
     */
    override fun showAgreementDialog(text: String) {
        val context = context ?: return
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(R.layout.dialog_robokassa_agreement)
            .setCancelable(false)
            .show()

        dialog
            .findViewById<TextView>(R.id.tv_description)
            ?.text = text

        // Button and title both close the alert through viewState, which lands in
        // dismissAlertDialog.
        dialog
            .findViewById<TextView>(R.id.btn_got_it)
            ?.setOnClickListener { presenter.viewState.dismissAlertDialog() }

        dialog
            .findViewById<TextView>(R.id.tv_title)
            ?.setOnClickListener { presenter.viewState.dismissAlertDialog() }

        alertDialog = dialog
    }

    /**
     * Does nothing when no alert has been shown.
     */
    override fun dismissAlertDialog() {
        alertDialog?.dismiss()
    }

    /**
     * The button and its separator text share the same visibility.
     */
    override fun setFreeDownloadButton(
        btnText: String,
        orText: String,
        isVisible: Boolean,
    ) = with(binding) {
        btnFreeDownload.visibility = if (isVisible) View.VISIBLE else View.GONE
        btnFreeDownload.text = btnText
        tvOr.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvOr.text = orText
    }

    /**
     * Shown on the parent's fragment manager with no tag, so it stays up after the restore handler
     * dismisses this dialog.
     */
    override fun showInfoDialog() {
        InfoDialog().show(parentFragmentManager, null)
    }

    override fun showCancelAnytime() = with(binding) {
        tvCancelAnytime.visibility = View.VISIBLE
    }

    /**
     * Starts PaymentActivity with the three values as extras under fixed string keys;
     * ContinueClickListener closes this dialog separately.
     */
    override fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) {
        val intent = Intent(context, PaymentActivity::class.java)
            .putExtra("extra_redirect_from", redirectFrom)
            .putExtra("extra_contract_id", contractId)
            .putExtra("extra_is_discount_available", isDiscountAvailable)

        startActivity(intent)
    }

    override fun closeDialog() {
        dismiss()
    }

    companion object {

        /**
         * Packs the redirect source into the arguments; discount availability is false for every
         * instance built here.
         */
        fun newInstance(redirectFrom: String): SubscriptionPricesDialog {
            return SubscriptionPricesDialog().apply {
                arguments = bundleOf(
                    "argument_redirect_from" to redirectFrom,
                    "argument_is_discount_available" to false,
                )
            }
        }
    }
}
