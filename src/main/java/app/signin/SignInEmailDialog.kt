/*
 * A dialog where the user types an e-mail. The sign-in button hands the address to a Moxy
 * presenter taken from a Koin scope, and the presenter drives the progress bar and the result
 * text.
 */
package app.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.example.savefromNew.R
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.subscription.presentation.auth.another.SignInEmailPresenter
import zalnovel.getKoinScope

/** Restoring a purchase by the e-mail it was paid with (opened from the sign-in sheet). */
class SignInEmailDialog : MvpAppCompatDialogFragment(), SignInEmailView {

    val presenter by moxyPresenter { getKoinScope().get<SignInEmailPresenter>() }

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_sign_in_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is passed as typed, with no checks in this class.
        view.findViewById<View>(R.id.btn_sign_in_email).setOnClickListener {
            presenter.onEmailEntered(view.findViewById<EditText>(R.id.et_email).text.toString())
        }
    }

    override fun showLoading(isLoading: Boolean) {
        // Uses view?, so a call made while there is no view is ignored.
        view?.findViewById<View>(R.id.pb_loading)?.isVisible = isLoading
    }

    override fun showRestored(isActive: Boolean) {
        // true shows the restored message, and false shows the not-found one.
        view?.findViewById<TextView>(R.id.tv_result)?.setText(if (isActive) R.string.sign_in_restored else R.string.sign_in_not_found)
    }
}
