/*
 * Shows the entrance offer over the main screen. The close icon goes through DialogClickListener.
 * The discount button opens the prices dialog and then closes this one through the presenter's
 * view state, which calls back closeDialog. Every dismissal, whether by a button, back or an
 * outside tap, sends DismissEvent through MainViewModel.
 */
package entranceoffer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.evralin.feature.DialogClickListener
import app.main.MainViewModel
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import dismiss.DismissEvent
import kl.EntranceOfferView
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.subscription.presentation.experiments.entrance.EntranceOfferPresenter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import zalnovel.getKoinScope

/** The offer shown once at the entrance; showing it starts the home screen's 24-hour timer banner. */
class EntranceOfferDialog : MvpAppCompatDialogFragment(), EntranceOfferView {

    /**
     * Taken from the fragment's Koin scope and kept by Moxy across recreation.
     */
    val presenter by moxyPresenter { getKoinScope().get<EntranceOfferPresenter>() }

    /** The main screen's event bus: the home under the offer hears of its dismissal. */
    private val events by activityViewModel<MainViewModel>()

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_entrance_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(R.id.btn_get_discount).setOnClickListener {
            // Shown on the parent manager rather than this dialog's own, so it stays open once
            // this dialog is dismissed.
            SubscriptionPricesDialog.newInstance("entrance_offer_get_discount_click").show(parentFragmentManager, null)
            presenter.viewState.closeDialog()
        }
    }

    override fun closeDialog() = dismiss()

    override fun onDismiss(dialog: DialogInterface) {
        events.sendEvent(DismissEvent)
        super.onDismiss(dialog)
    }
}
