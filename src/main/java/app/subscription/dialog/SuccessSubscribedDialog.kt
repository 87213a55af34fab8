/*
 * Dialog driven by a Moxy-held SuccessSubscribedPresenter. The close, OK and add-to-calendar
 * buttons hand off to click listeners built with this fragment, and the presenter calls back
 * through the SuccessSubscribedView methods to open an intent, dismiss or navigate. Navigation is
 * sent as an event to the activity-scoped MainViewModel, so the host activity acts on it. Every
 * dismissal also requests that navigation through the presenter's view state.
 */
package app.subscription.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.listeners.CalendarClickListener
import app.home.listeners.FragmentActionClickListener
import app.main.MainViewModel
import app.navigation.NavigateToNext
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.subscription.databinding.DialogSuccessSubscribedBinding
import net.galvivik.helper.feature.subscription.presentation.payment.dialogs.SuccessSubscribedPresenter
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SuccessSubscribedDialog : MvpAppCompatDialogFragment(), SuccessSubscribedView {

    /**
     * The binding attaches to the view inflated in onCreateView, so it is valid only while that
     * view exists.
     */
    private val binding by viewBinding(DialogSuccessSubscribedBinding::bind)
    val presenter by moxyPresenter { get<SuccessSubscribedPresenter>() }
    /**
     * Scoped to the host activity, so the event reaches the same MainViewModel as its other
     * screens.
     */
    private val navigator by activityViewModel<MainViewModel>()

    override fun getTheme() = R.style.TransparentDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.dialog_success_subscribed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivClose.setOnClickListener(FragmentActionClickListener(2, this))
        binding.tvOk.setOnClickListener(FragmentActionClickListener(2, this))
        binding.btnAddToCalendar.setOnClickListener(CalendarClickListener(2, this))
    }

    override fun openIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun dismissDialog() {
        dismiss()
    }

    override fun navigateToNext() {
        navigator.sendEvent(NavigateToNext)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on any dismissal (close, OK, back or an outside tap), so navigation is not
        // tied to button clicks.
        presenter.viewState.navigateToNext()
        super.onDismiss(dialog)
    }
}
