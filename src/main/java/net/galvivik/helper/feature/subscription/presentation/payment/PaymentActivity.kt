/*
 * Hosts the checkout web page and follows the payment by watching which URLs the WebView starts
 * loading. PaymentPresenter, built by Koin from the intent extras, drives loading, errors and
 * success dialogs through the PaymentView methods. As redirects arrive, the WebViewClient calls
 * back into the presenter: an invoice redirect activates the subscription, the merchant page URL
 * is kept, and the success or fail page starts a status check or shows an error.
 */
package net.galvivik.helper.feature.subscription.presentation.payment

import app.main.MainViewModel
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import zalnovel.exitFlow
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ll.ErrorDialogClickListener
import ll.PaymentEventsObserver
import paymentview.PaymentView
import app.subscription.dialog.SuccessSubscribedDialog
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import moxy.presenterScope
import net.galvivik.helper.feature.subscription.databinding.ActivityPaymentBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.flow.onStart

class PaymentActivity : MvpAppCompatActivity(R.layout.activity_payment), PaymentView {

    private val binding by viewBinding(ActivityPaymentBinding::bind)

    /**
     * Koin builds the presenter from the intent extras, or from an empty Bundle when there are
     * none, so it never receives null.
     */
    val presenter by moxyPresenter {
        get<PaymentPresenter> { parametersOf(intent.extras ?: Bundle()) }
    }

    private val viewModelLazy by viewModel<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Payment progress is read only from the URLs the WebView starts loading, never from page
        // content.
        with(binding.wvCheckout) {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Runs for every committed page, so loading is hidden after later navigations too.
                override fun onPageCommitVisible(view: WebView, url: String?) {
                    presenter.viewState.showLoading(false)
                }

                override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                    presenter.apply {
                        when {
                            // Branches are tried in order and only the first match runs; URLs that
                            // match none are ignored.
                            isInvoiceRedirect(url) -> {
                                try {
                                    val uri = Uri.parse(url)
                                    // Missing parameters become empty strings: a redirect with
                                    // invoice_id=42 and no e-mail activates with "42" and "",
                                    // while an empty invoice id skips activation.
                                    val invoiceId = uri.getQueryParameter("invoice_id") ?: ""
                                    val email = uri.getQueryParameter("invoiceContact_email") ?: ""
                                    if (invoiceId.isNotEmpty()) {
                                        saveSubscriptionInfoAndActivatePro(invoiceId, email)
                                    }
                                } catch (e: NullPointerException) {
                                    viewState.showError(context.getString(R.string.subscription_error_activate))
                                }
                            }

                            url.startsWith("https://auth.robokassa.ru/Merchant/Index.aspx?MerchantLogin") -> {
                                // The whole merchant URL is kept in promoCode, so the later
                                // success redirect can pass it to getPaymentStatus.
                                promoCode = url
                            }

                            url.startsWith("https://pay.vendor.example/billing/robokassa/success") -> {
                                // onStart hides the checkout and shows the completing panel before
                                // the status check; a result goes to onPaySuccess and an error to
                                // onPayFailure.
                                paymentInteractor.getPaymentStatus(promoCode)
                                    .onStart { viewState.hideCheckout(); viewState.showPaymentCompleting(true) }
                                    .onEach { onPaySuccess(it) }
                                    .catch { onPayFailure(it) }
                                    .launchIn(presenterScope)
                            }

                            url.startsWith("https://pay.vendor.example/billing/robokassa/fail") -> {
                                viewState.showError(context.getString(R.string.subscription_cancel_payment))
                            }
                        }
                    }
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener { closeScreen() }

        viewModelLazy.observeEvents(this) {
            observers.add(PaymentEventsObserver)
            onEventHandler = EventsHandlerFunction(presenter)
        }
    }

    /**
     * Only the host is compared, ignoring case; a URL with no host gives false.
     */
    private fun isInvoiceRedirect(url: String): Boolean =
        Uri.parse(url).host.equals("redirect.vendor.example", ignoreCase = true)

    override fun showCheckoutUrl(url: String) {
        binding.wvCheckout.loadUrl(url)
    }

    override fun hideCheckout() {
        binding.wvCheckout.visibility = View.GONE
    }

    override fun showPaymentCompleting(isVisible: Boolean) {
        binding.llPaymentCompleting.visibility = if (isVisible) View.VISIBLE else View.GONE
        // Replaces the listener set in onCreate: while the completing panel shows, the toolbar
        // arrow does nothing, so the screen is not closed from the toolbar during the status
        // check.
        binding.toolbar.setNavigationOnClickListener {
            if (isVisible.not()) {
                closeScreen()
            }
        }
    }

    override fun showSubscriptionActivated(msg: String) {
        MaterialAlertDialogBuilder(this)
            .apply {
                setView(R.layout.dialog_subscription_activated)
                setPositiveButton(R.string.paywall_i_got_it, null)
            }
            .show()
            .apply {
                // The custom view exists only after show(), so the description is filled in
                // afterwards.
                findViewById<TextView>(R.id.tv_description)?.text = msg

                with(getButton(AlertDialog.BUTTON_POSITIVE)) {
                    setTextColor(ContextCompat.getColor(this@PaymentActivity, R.color.background_pro))
                    // Setting the button's listener after show() replaces the dialog's own dismiss
                    // handling, so the click goes only to the presenter and the dialog stays open.
                    setOnClickListener {
                        presenter.onSuccessSubscriptionClick()
                    }
                }

                setCancelable(false)
            }
    }

    override fun showSuccessDialog() {
        SuccessSubscribedDialog().show(supportFragmentManager, "success_subscribed_dialog_tag")
    }

    /**
     * The dialog cannot be cancelled, so the OK button and its ErrorDialogClickListener are the
     * only way out.
     */
    override fun showError(msg: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.app_ok, ErrorDialogClickListener(this))
            .show()
    }

    /**
     * The success dialog shows only when both flags are true; (true, false) or any false trial
     * flag gets the activation dialog with the standard message.
     */
    override fun setFreeTrial(isTrial: Boolean, isPaywallTrial: Boolean) {
        if (isTrial && isPaywallTrial) showSuccessDialog() else showSubscriptionActivated(getString(R.string.subscription_activated))
    }

    override fun showLoading(isVisible: Boolean) {
        binding.pbLoading.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun closeScreen() {
        exitFlow()
        finish()
    }
}
