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
import support.SupportView

class SupportPresenter(
        private val context: Context,
        private val clipboardManager: ClipboardManager,
        private val supportInfo: SupportInfo,
        private val statusFlow: StringProvider
) : MvpPresenter<SupportView>() {

    private var supportText : String = ""

    override fun onFirstViewAttach() {
        supportInfo.observeText()
                .onEach {
                    // Empty emissions are ignored, so supportText keeps the last non-empty text,
                    // stored with a leading comma and space for appending.
                    if (it.isNotEmpty())
                        supportText = ", $it"
                }
                .launchIn(presenterScope)

        statusFlow.observeStatus()
                .onEach {
                    // Only NONE hides the support info; no status shows it again here.
                    if (it == SubscriptionStatus.NONE)
                        viewState.hideSupportInfo()
                }.launchIn(presenterScope)
    }
}
