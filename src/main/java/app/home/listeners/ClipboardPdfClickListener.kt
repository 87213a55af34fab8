package app.home.listeners

import android.view.View
import app.subscription.SubscriptionPricesDialog

/**
 * target must be a HomeFragment for type 0, and a SubscriptionPricesDialog otherwise.
 */
class ClipboardPdfClickListener(
    private val type: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val presenter = (target as HomeFragment).presenter
                val clipboard = presenter.clipboardManager
                // Trimmed text of the first clipboard item, if the clipboard has a clip
                val clipText = if (clipboard.primaryClipDescription != null) {
                    clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.trim() ?: ""
                } else {
                    null
                }
                // With no clip, the link is an empty string, so it fails the scheme check and the
                // error is shown.
                val link = clipText ?: ""
                if (!link.startsWith("http://", false) && !link.startsWith("https://", false)) {
                    presenter.viewState.showClipboardLinkError()
                } else {
                    presenter.openLink(link)
                }
            }

            else -> {
                (target as SubscriptionPricesDialog).presenter.viewState.closeDialog()
            }
        }
    }
}
