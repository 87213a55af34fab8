/*
 * Routes a view click to one of three hosts, each branch casting the fragment and acting through
 * its presenter: running a timer-prices action on the home screen, switching the trial on in the
 * paywall dialog, or adding a calendar reminder and then closing the success dialog.
 */
package app.home.listeners

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.example.savefromNew.R
import net.galvivik.helper.feature.subscription.presentation.payment.dialogs.SuccessSubscribedPresenter
import app.evralin.feature.EvraLinDialog
import app.subscription.dialog.SuccessSubscribedDialog
import zalnovel.startIntent

/**
 * type picks the host: 0 HomeFragment, 1 EvraLinDialog, anything else
 * SuccessSubscribedDialog. A fragment of another class makes the cast throw.
 */
class CalendarClickListener(
    private val type: Int,
    private val fragment: Fragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                fragment as HomeFragment
                val presenter = fragment.presenter
                presenter.viewState.runAction(ShowTimerPricesAction(presenter))
            }

            1 -> {
                fragment as EvraLinDialog
                fragment.binding.trialSwitch.isChecked = true
                fragment.presenter.setTrialEnabled(true)
            }

            else -> {
                fragment as SuccessSubscribedDialog
                val presenter = fragment.presenter
                // All-day calendar event reminding about the trial
                val time = System.currentTimeMillis() + SuccessSubscribedPresenter.REMINDER_OFFSET
                // Begin and end share one timestamp, the current time plus REMINDER_OFFSET in
                // milliseconds; the INSERT action with the event MIME type asks a calendar app to
                // open an editor prefilled from these extras.
                val intent = Intent("android.intent.action.INSERT")
                intent.type = "vnd.android.cursor.item/event"
                intent.putExtra("beginTime", time)
                intent.putExtra("endTime", time)
                intent.putExtra("allDay", true)
                intent.putExtra("title", "Grabby")
                intent.putExtra("description", presenter.context.getString(R.string.paywall_fifth_day_remind_about_trial))
                presenter.analytics.logEvent("subscription_add_to_calendar_click", emptyMap())
                presenter.viewState.startIntent(intent)
                // The dialog is dismissed only after the logging call and after the intent is
                // handed to the view state.
                presenter.viewState.dismissDialog()
            }
        }
    }
}
