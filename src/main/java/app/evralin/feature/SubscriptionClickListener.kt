/*
 * Handles clicks by type: on the dialog it opens the plans dialog, on the payment screen it closes
 * it, and on the status dialog it cancels that dialog's download.
 */
package app.evralin.feature

import android.view.View
import app.convert.StatusDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity

class SubscriptionClickListener(
    val activity: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 expects EvraLinDialog, 1 expects PaymentActivity and any other value expects
        // StatusDialog.
        when (type) {
            0 -> {
                (activity as EvraLinDialog).presenter.viewState.apply {
                    // The plans dialog is requested before this dialog closes.
                    showPlansDialog()
                    closeDialog()
                }
            }
            1 -> (activity as PaymentActivity).presenter.viewState.closeScreen()
            else -> {
                val presenter = (activity as StatusDialog).presenter
                // Cancellation is collected in the presenter scope, and the view closes each time
                // the cancel flow emits; nothing else updates the view here.
                presenter.downloadsService.cancel(presenter.downloadId)
                    .onEach { presenter.viewState.close() }
                    .launchIn(presenter.presenterScope)
            }
        }
    }
}
