/*
 * Two small adapters for the payment screen. A dialog click closes the screen whichever button was
 * pressed, and a function hands back the event flow itself, unfiltered, so every event reaches the
 * screen.
 */
package ll

import android.content.DialogInterface
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity

/** OK on a payment error leaves the payment screen. */
class ErrorDialogClickListener(private val activity: PaymentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = activity.closeScreen()
}

/** The payment screen follows every event of the shared view model. */
object PaymentEventsObserver : (MutableSharedFlow<Any>) -> Flow<Any> {
    override fun invoke(events: MutableSharedFlow<Any>): Flow<Any> = events
}
