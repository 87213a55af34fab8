package net.galvivik.helper.feature.subscription.presentation.payment.dialogs

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import com.example.savefromNew.R
import kotlin.time.Duration.Companion.days
import moxy.MvpPresenter
import app.subscription.dialog.SuccessSubscribedView

class SuccessSubscribedPresenter(
    private val context: Context,
    private val analytics: AnalyticsTracker
) : MvpPresenter<SuccessSubscribedView>() {

    // All-day calendar event reminding about the trial, on its fifth day.
    fun onAddToCalendarClick() {
        val time = System.currentTimeMillis() + trialDuration
        val intent = Intent("android.intent.action.INSERT")
        intent.type = "vnd.android.cursor.item/event"
        // Begin and end are the same instant; with allDay set, the event covers one full day.
        intent.putExtra("beginTime", time)
        intent.putExtra("endTime", time)
        intent.putExtra("allDay", true)
        intent.putExtra("title", "Grabby")
        intent.putExtra("description", context.getString(R.string.paywall_fifth_day_remind_about_trial))
        analytics.logEvent("subscription_add_to_calendar_click", emptyMap())
        // The dialog is dismissed only after the intent is handed to the view.
        viewState.openIntent(intent)
        viewState.dismissDialog()
    }

    companion object {
        /**
         * Five days in milliseconds: 5 × 86,400,000 = 432,000,000.
         */
        val trialDuration = 5.days.inWholeMilliseconds
    }
}
