/*
 * Two view bindings for the subscription flow: one for the payment activity (toolbar, checkout
 * WebView, completing layout, loading bar) and one for the subscribed dialog (close icon, OK text,
 * add-to-calendar button). Each bind looks the children up by id in the given view and passes them
 * to the constructor, and getRoot hands back that view. @JvmStatic lets Java callers call bind as
 * a static method.
 */
package net.galvivik.helper.feature.subscription.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.example.savefromNew.R
import com.google.android.material.button.MaterialButton

/** The views of activity_payment. */
class ActivityPaymentBinding(
    private val rootView: View,
    val toolbar: Toolbar,
    val wvCheckout: WebView,
    val llPaymentCompleting: LinearLayout,
    val pbLoading: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityPaymentBinding(
            view, view.findViewById(R.id.toolbar), view.findViewById(R.id.wv_checkout),
            view.findViewById(R.id.ll_payment_completing), view.findViewById(R.id.pb_loading),
        )
    }
}

/** The views of dialog_success_subscribed. */
class DialogSuccessSubscribedBinding(
    private val rootView: View,
    val ivClose: ImageView,
    val tvOk: TextView,
    val btnAddToCalendar: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogSuccessSubscribedBinding(
            view, view.findViewById(R.id.iv_close), view.findViewById(R.id.tv_ok), view.findViewById(R.id.btn_add_to_calendar),
        )
    }
}
