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
import androidx.fragment.app.Fragment
import app.browser.presenter.PresenterKeyFactory
import app.clicklisteners.ClickListener
import app.clicklisteners.SubscriptionClickListener
import app.clicklisteners.ToolbarClickListener
import app.databinding.DialogSubscriptionPricesBinding
import app.dialogs.GotItClickListener
import app.dialogs.SubscriptionPricesTextListener
import app.dialogs.TitleClickListener
import app.home.listeners.TutorialClickListener
import app.info.InfoDialog
import app.listeners.ClipboardTextome
import app.clicklisteners.TermsClickListener
import app.player.ui.LayoutChangeListener
import by.kirich1409.viewbindingdelegate.d_2
import com.example.savefromNew.R
import com.google.android.material.button.MaterialButton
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
    private val binding by d_2.c(this) bindView@{ fragment: Fragment ->
        val view = fragment.requireView()
        // id always holds the view being looked up, so the failure below names the first missing
        // one, e.g. cl_prices when only that view is absent.
        var id = R.id.btn_continue
        run findViews@{
            // Each lookup leaves the block on null; later ids are then never checked.
            val btnContinue = y1.b_2.a(id, view) as MaterialButton? ?: return@findViews
            id = R.id.btn_continue_with_regular_version
            val btnContinueWithRegularVersion = y1.b_2.a(id, view) as MaterialButton? ?: return@findViews
            id = R.id.btn_free_download
            val btnFreeDownload = y1.b_2.a(id, view) as MaterialButton? ?: return@findViews
            id = R.id.cb_agreement
            val cbAgreement = y1.b_2.a(id, view) as CheckBox? ?: return@findViews
            id = R.id.cl_agreement
            val clAgreement = y1.b_2.a(id, view) as ConstraintLayout? ?: return@findViews
            id = R.id.cl_prices
            // Checked for presence only: this view, like ll_subscription_info and the other unkept
            // ones, must exist but is not put into the binding.
            if (y1.b_2.a(id, view) as ConstraintLayout? == null) return@findViews
            id = R.id.group_default_paywall
            val groupDefaultPaywall = y1.b_2.a(id, view) as Group? ?: return@findViews
            id = R.id.iv_close
            val ivClose = y1.b_2.a(id, view) as ImageView? ?: return@findViews
            id = R.id.ll_months_buttons
            val llMonthsButtons = y1.b_2.a(id, view) as LinearLayout? ?: return@findViews
            id = R.id.ll_subscription_info
            if (y1.b_2.a(id, view) as LinearLayout? == null) return@findViews
            id = R.id.tv_agreement
            val tvAgreement = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_agreement_hint
            val tvAgreementHint = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_cancel_anytime
            val tvCancelAnytime = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_discount_price
            val tvDiscountPrice = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_one_month
            val tvOneMonth = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_one_price_period
            if (y1.b_2.a(id, view) as TextView? == null) return@findViews
            id = R.id.tv_or
            val tvOr = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_price
            val tvPrice = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_restore
            val tvRestore = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_seven_days_free
            if (y1.b_2.a(id, view) as TextView? == null) return@findViews
            id = R.id.tv_six_months
            val tvSixMonths = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.tv_subtitle_pro
            if (y1.b_2.a(id, view) as TextView? == null) return@findViews
            id = R.id.tv_title_pro
            if (y1.b_2.a(id, view) as TextView? == null) return@findViews
            id = R.id.tv_watch_ads
            val tvWatchAds = y1.b_2.a(id, view) as TextView? ?: return@findViews
            id = R.id.view_prices_border
            if (y1.b_2.a(id, view) as View? == null) return@findViews
            id = R.id.wv_paywall
            val wvPaywall = y1.b_2.a(id, view) as WebView? ?: return@findViews
            // The layout root must be a ScrollView, or this cast throws ClassCastException instead
            // of the message below.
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
        // Reached only when a lookup returned null; the named resource is the one that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The factory passes a DialogScopeProvider, not the scope, so getDialogScope() runs only when
     * that provider is invoked.
     */
    private val presenterDelegate =
        MoxyKtxDelegate<SubscriptionPricesPresenter>(
            mvpDelegate,
            PresenterKeyFactory.createTag(
                mvpDelegate,
                "mvpDelegate",
                SubscriptionPricesPresenter::class.java,
                ".presenter",
            ),
        ) {
            getKoinScope()
                .a(
                    DialogScopeProvider(dialog = this),
                    SubscriptionPricesPresenter::class,
                    null,
                )
        }

    /**
     * Public because the click listeners reach the presenter through the dialog.
     */
    val presenter: SubscriptionPricesPresenter by presenterDelegate

    /**
     * Holds the last dialog built by showAgreementDialog; null until then, which makes
     * dismissAlertDialog a no-op.
     */
    private var alertDialog: androidx.appcompat.app.b_2? = null

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    /**
     * attachToRoot is false because the fragment adds the returned view to the container itself.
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

        // binding needs requireView(), which only succeeds once onCreateView has returned the
        // view, as it has here.
        with(binding) {
            tvRestore.setOnClickListener(ClipboardTextome(this@SubscriptionPricesDialog, 2))
            btnContinue.setOnClickListener(ContinueClickListener(dialog = this@SubscriptionPricesDialog))
            btnContinueWithRegularVersion.setOnClickListener(TermsClickListener(this@SubscriptionPricesDialog, 2))
            ivClose.setOnClickListener(LayoutChangeListener(this@SubscriptionPricesDialog, 1))
            tvOneMonth.setOnClickListener(ClickListener(this@SubscriptionPricesDialog, 2))
            tvSixMonths.setOnClickListener(TutorialClickListener(this@SubscriptionPricesDialog, 1))
            tvAgreement.setOnClickListener(ToolbarClickListener(this@SubscriptionPricesDialog, 2))
            btnFreeDownload.setOnClickListener(SubscriptionClickListener(this@SubscriptionPricesDialog, 3))
            tvWatchAds.setOnClickListener(SubscriptionPricesTextListener(this@SubscriptionPricesDialog, 2))
            // The checkbox is passed in so its state is read when the click arrives.
            cbAgreement.setOnClickListener(AgreementCheckListener(dialog = this@SubscriptionPricesDialog, checkBox = cbAgreement))
        }
    }

    override fun showPrices(price: String, discountPrice: String) = with(binding) {
        val subscriptionPrice = price

        tvPrice.text = subscriptionPrice
        // Assignment leaves STRIKE_THRU_TEXT_FLAG as the only paint flag, clearing any others set
        // on the view.
        tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvDiscountPrice.text = discountPrice
    }

    override fun showDiscountText(text: String, visible: Boolean) = with(binding) {
        // GONE releases its layout space, unlike INVISIBLE.
        tvWatchAds.visibility = if (visible) View.VISIBLE else View.GONE
        tvWatchAds.text = text
    }

    /**
     * The default paywall goes INVISIBLE, keeping its space, while hidePaywall makes the WebView
     * GONE; the two calls swap which one shows.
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

    override fun hidePaywall() = with(binding) {
        wvPaywall.visibility = View.GONE
        groupDefaultPaywall.visibility = View.VISIBLE
    }

    override fun setAgreement(visible: Boolean, title: Spanned, hint: String) = with(binding) {
        clAgreement.visibility = if (visible) View.VISIBLE else View.GONE
        tvAgreement.text = title
        tvAgreementHint.text = hint
    }

    override fun setMonthsColors(
        oneMonthColor: Int,
        oneMonthTextColor: Int,
        sixMonthsColor: Int,
        sixMonthsTextColor: Int,
    ) = with(binding) {
        val colorState = ColorStateList.valueOf(
            a0.a_2.d(
                x.a_2.b(requireContext(), R.color.primary),
                31,
            ),
        )

        k0.a1_2.i_2.q(llMonthsButtons, colorState)

        // The text colors go to setTextColor, so they must be color values, not resource ids.
        applyBackgroundColor(oneMonthColor, tvOneMonth)
        tvOneMonth.setTextColor(oneMonthTextColor)

        applyBackgroundColor(sixMonthsColor, tvSixMonths)
        tvSixMonths.setTextColor(sixMonthsTextColor)
    }

    override fun setButtonEnabledAndColors(color: Int, isEnabled: Boolean) = with(binding) {
        // Color and enabled state are set independently; the color does not follow isEnabled.
        applyBackgroundColor(color, btnContinue)
        btnContinue.isEnabled = isEnabled
    }

    override fun showRestore() = with(binding) {
        tvRestore.visibility = View.VISIBLE
    }

    override fun showRegularVersionButton() = with(binding) {
        btnContinueWithRegularVersion.visibility = View.VISIBLE
    }

    override fun showAgreementDialog(text: String) {
        // Without a context nothing is built and alertDialog keeps its previous value.
        val context = context ?: return
        val builder = c7.b_2(context)
        builder.g(R.layout.dialog_robokassa_agreement)
        builder.a.k = false

        val dialog = builder.a()

        // Each lookup uses ?., so a view absent from the layout is skipped without error.
        dialog
            .findViewById<TextView>(R.id.tv_description)
            ?.text = text

        dialog
            .findViewById<TextView>(R.id.btn_got_it)
            ?.setOnClickListener(GotItClickListener(this, 2))

        dialog
            .findViewById<TextView>(R.id.tv_title)
            ?.setOnClickListener(TitleClickListener(this, 2))

        // Overwrites any earlier reference without dismissing that dialog.
        alertDialog = dialog
    }

    override fun dismissAlertDialog() {
        alertDialog?.dismiss()
    }

    override fun setFreeDownloadButton(
        btnText: String,
        orText: String,
        isVisible: Boolean,
    ) = with(binding) {
        // The button and tvOr always share visibility; both texts are set even when hidden.
        btnFreeDownload.visibility = if (isVisible) View.VISIBLE else View.GONE
        btnFreeDownload.text = btnText
        tvOr.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvOr.text = orText
    }

    override fun showInfoDialog() {
        // parentFragmentManager throws IllegalStateException if this dialog is not attached to a
        // fragment manager.
        InfoDialog().show(parentFragmentManager, null)
    }

    override fun showCancelAnytime() = with(binding) {
        tvCancelAnytime.visibility = View.VISIBLE
    }

    override fun openPayment(contractId: Int, redirectFrom: String, isDiscountAvailable: Boolean) {
        val intent = Intent(context, PaymentActivity::class.java)
            .putExtra("extra_redirect_from", redirectFrom)
            .putExtra("extra_contract_id", contractId)
            .putExtra("extra_is_discount_available", isDiscountAvailable)

        // Fragment.startActivity requires the dialog to be attached to a host, else it throws
        // IllegalStateException.
        startActivity(intent)
    }

    override fun closeDialog() {
        dismiss()
    }

    companion object {

        /**
         * Discount availability always starts false; only redirectFrom comes from the caller.
         */
        fun newInstance(redirectFrom: String): SubscriptionPricesDialog {
            return SubscriptionPricesDialog().apply {
                // The argument_ keys differ from the extra_ keys used by openPayment.
                arguments = bundleOf(
                    "argument_redirect_from" to redirectFrom,
                    "argument_is_discount_available" to false,
                )
            }
        }
    }
}
