/*
 * A dialog fragment that inflates dialog_disable_ads and forwards its two buttons to a Moxy
 * presenter taken from the Koin scope. The presenter answers through DisableAdsView, either
 * opening the subscription paywall or closing the dialog.
 */
package net.galvivik.helper.feature.subscription.presentation.disableads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import jl.DisableAdsView
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import zalnovel.getKoinScope

/** The offer to turn ads off, shown once after the first interstitial closes. */
class DisableAdsDialog : MvpAppCompatDialogFragment(), DisableAdsView {

    /**
     * moxyPresenter keeps one presenter across configuration changes, so Koin is asked only when
     * Moxy needs a new instance.
     */
    val presenter by moxyPresenter { getKoinScope().get<DisableAdsPresenter>() }

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_disable_ads, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_disable_ads).setOnClickListener { presenter.onDisableAdsClicked() }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { presenter.onCloseClicked() }
    }

    /**
     * Shown on the parent fragment manager under the paywall's class name, so dismissing this
     * dialog does not remove the paywall.
     */
    override fun openPaywall(redirectFrom: String) {
        SubscriptionPricesDialog.newInstance(redirectFrom).show(parentFragmentManager, SubscriptionPricesDialog::class.java.name)
    }

    override fun closeDialog() = dismiss()
}
