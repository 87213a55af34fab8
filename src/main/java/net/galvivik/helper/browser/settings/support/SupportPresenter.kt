/*
 * Prepares the support mail. Collected support text is kept as a suffix for the mail subject, and
 * a NONE subscription status hides the purchase description.
 */
package net.galvivik.helper.browser.settings.support

import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import settings.SupportInfo
import subscription.StringProvider
import subscription.SubscriptionStatus
import app.support.SupportView
import android.content.Intent
import android.net.Uri
import com.example.savefromNew.R

class SupportPresenter(
        internal val context: Context,
        internal val clipboardManager: ClipboardManager,
        private val supportInfo: SupportInfo,
        private val statusFlow: StringProvider
) : MvpPresenter<SupportView>() {

    /**
     * Stays empty until non-empty text arrives, so until then the subject is just the app name.
     */
    private var supportText : String = ""

    override fun onFirstViewAttach() {
        supportInfo.observeText()
                .onEach {
                    // Empty text leaves the previous suffix in place; text "abc" gives the suffix
                    // ", abc".
                    if (it.isNotEmpty())
                        supportText = ", $it"
                }
                .launchIn(presenterScope)

        statusFlow.observeStatus()
                .onEach {
                    // Other statuses do not show the description again.
                    if (it == SubscriptionStatus.NONE)
                        viewState.hidePurchaseDescription()
                }.launchIn(presenterScope)
    }

    /** Opens a mail app with a letter to support; its subject carries the support text. */
    fun onMailClick() {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps, and the address
        // goes in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.settings_support_email)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + supportText)
        viewState.openIntent(intent)
    }
}
