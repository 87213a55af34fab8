/*
 * Typed, non-null references to the paywall dialog's views, from the scrolling root to the
 * buttons, agreement checkbox, price texts and WebView. Every view must exist in the layout being
 * bound, because none of the fields is nullable.
 */
package app.databinding

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** The views of dialog_subscription_prices, looked up by SubscriptionPricesDialog. */
class DialogSubscriptionPricesBinding(
    private val rootView: ScrollView,
    val btnContinue: MaterialButton,
    val btnContinueWithRegularVersion: MaterialButton,
    val btnFreeDownload: MaterialButton,
    val cbAgreement: CheckBox,
    val clAgreement: ConstraintLayout,
    val groupDefaultPaywall: Group,
    val ivClose: ImageView,
    val llMonthsButtons: LinearLayout,
    val tvAgreement: TextView,
    val tvAgreementHint: TextView,
    val tvCancelAnytime: TextView,
    val tvDiscountPrice: TextView,
    val tvOneMonth: TextView,
    val tvOr: TextView,
    val tvPrice: TextView,
    val tvRestore: TextView,
    val tvSixMonths: TextView,
    val tvWatchAds: TextView,
    val wvPaywall: WebView,
) : ViewBinding {
    /**
     * Typed as ScrollView, so callers get the root without a cast.
     */
    override fun getRoot(): ScrollView = rootView
}
