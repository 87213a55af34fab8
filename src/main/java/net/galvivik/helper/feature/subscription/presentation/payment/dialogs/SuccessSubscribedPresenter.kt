/*
 * Holds the presenter for the subscription-success dialog, with a context and analytics tracker;
 * its companion turns a five-day trial into milliseconds, which the reminder offset returns
 * unchanged.
 */
package net.galvivik.helper.feature.subscription.presentation.payment.dialogs

import analytics.AnalyticsTracker
import android.content.Context
import kotlin.time.Duration.Companion.days
import moxy.MvpPresenter
import app.subscription.dialog.SuccessSubscribedView

class SuccessSubscribedPresenter(
    val context: Context,
    val analytics: AnalyticsTracker
) : MvpPresenter<SuccessSubscribedView>() {

    companion object {
        val trialDuration = 5.days.inWholeMilliseconds

        /** The calendar reminder about the trial's end: on its fifth day. */
        val REMINDER_OFFSET get() = trialDuration
    }
}
