/*
 * Dialog that shows one download's status text and one action button whose label follows the
 * state. It is driven through ConvertView by a StatusPresenter taken from the Koin scope. Taps on
 * the action and cancel buttons go to PaywallClickListener and SubscriptionClickListener, both
 * given this dialog and type 2. The three messages appear as short toasts, and close and exit both
 * dismiss the dialog.
 */
package app.convert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import app.evralin.feature.PaywallClickListener
import app.evralin.feature.SubscriptionClickListener
import com.example.savefromNew.R
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import org.koin.core.parameter.parametersOf
import zalnovel.getKoinScope

/** A download's status with its action (pause, resume or retry) and cancel; arguments argument_id, argument_status. */
class StatusDialog : MvpAppCompatDialogFragment(), ConvertView {

    /**
     * moxyPresenter keeps the presenter across configuration changes, so the Koin lookup runs only
     * when Moxy needs a new one.
     */
    val presenter: StatusPresenter by moxyPresenter {
        // The whole arguments Bundle goes to the presenter, which reads argument_id and
        // argument_status from it. requireArguments throws if the dialog was created without
        // arguments.
        getKoinScope().get<StatusPresenter> { parametersOf(requireArguments()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_download_status, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_action).setOnClickListener(PaywallClickListener(this, 2))
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(SubscriptionClickListener(this, 2))
    }

    /**
     * status always replaces the text. A null action hides the button; otherwise its label is set,
     * for example RUNNING shows R.string.status_pause.
     */
    private fun show(@StringRes status: Int, @StringRes action: Int?) {
        // A command arriving while there is no view (before onViewCreated or after onDestroyView)
        // is dropped here.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_status).setText(status)
        view.findViewById<Button>(R.id.btn_action).apply {
            isVisible = action != null
            // While hidden, the button keeps its previous label.
            action?.let(::setText)
        }
    }

    /**
     * Pending, preparing and converting offer no action. Running offers pause, paused offers
     * resume, and error offers retry.
     */
    override fun setVisiblePending() = show(R.string.status_pending, null)
    override fun setVisibleRunning() = show(R.string.status_running, R.string.status_pause)
    override fun setVisiblePause() = show(R.string.status_paused, R.string.status_resume)
    override fun setVisiblePreparing() = show(R.string.status_preparing, null)
    override fun setVisibleConverting() = show(R.string.status_converting, null)
    override fun setVisibleError() = show(R.string.status_error, R.string.status_retry)

    /**
     * requireContext throws once the dialog is detached, so these toasts need an attached dialog.
     */
    private fun message(@StringRes text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    override fun showPaused() = message(R.string.status_message_paused)
    override fun showResumed() = message(R.string.status_message_resumed)
    override fun showRetried() = message(R.string.status_message_retried)

    /**
     * dismissAllowingStateLoss lets a dismiss that arrives after state was saved go through
     * instead of throwing.
     */
    override fun close() = dismissAllowingStateLoss()
    /**
     * exit dismisses exactly as close does.
     */
    override fun exit() = dismissAllowingStateLoss()
}
