/*
 * Handles clicks on the paywall dialog, the payment screen and the download status dialog,
 * choosing behaviour from type: show the terms text, close the payment screen, or pause, resume or
 * retry a download depending on the presenter's status.
 */
package app.evralin.feature

import android.view.View
import app.convert.StatusDialog
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.presenterScope
import net.galvivik.helper.feature.subscription.presentation.payment.PaymentActivity

/**
 * Type 0 expects EvraLinDialog, 1 expects PaymentActivity and any other value expects
 * StatusDialog, and a mismatch fails the cast on click.
 */
class PaywallClickListener(val activity: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialog = activity as EvraLinDialog
                val presenter = dialog.presenter
                // A missing terms asset is shown as empty text
                val terms = try {
                    // The asset is read fully on the UI thread and the reader is closed by use;
                    // only a missing file is caught, so other read errors still propagate.
                    presenter.context.assets.open("terms.txt").bufferedReader().use { it.readText() }
                } catch (e: FileNotFoundException) {
                    ""
                }
                presenter.viewState.showAgreementDialog(terms)
            }
            1 -> (activity as PaymentActivity).presenter.viewState.closeScreen()
            else -> {
                val presenter = (activity as StatusDialog).presenter
                val downloadId = presenter.downloadId
                val downloadsService = presenter.downloadsService
                // Status 2 pauses, 3 resumes and -1 retries by resuming; any other status makes
                // the click do nothing.
                when (presenter.status) {
                    2 -> {
                        // The view closes only when the pause flow emits, collected in the
                        // presenter scope, while showPaused runs at once without waiting for it.
                        downloadsService.pause(downloadId)
                            .onEach { presenter.viewState.close() }
                            .launchIn(presenter.presenterScope)
                        presenter.viewState.showPaused()
                    }
                    3 -> {
                        downloadsService.resume(downloadId)
                            .onEach { presenter.viewState.close() }
                            .launchIn(presenter.presenterScope)
                        presenter.viewState.showResumed()
                    }
                    -1 -> {
                        // Retry reuses resume, and only the message shown differs.
                        downloadsService.resume(downloadId)
                            .onEach { presenter.viewState.close() }
                            .launchIn(presenter.presenterScope)
                        presenter.viewState.showRetried()
                    }
                }
            }
        }
    }
}
