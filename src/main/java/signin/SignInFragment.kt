/*
 * Bottom sheet for restoring a purchase with a Google account. Its presenter, taken from a Koin
 * scope, asks it to launch the Google sign-in intent, show progress and the outcome, open the
 * e-mail dialog, or close. The sheet turns the activity result into an e-mail for the presenter or
 * into a failure report.
 */
package signin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.files.menu.FileActionClickListener
import app.files.menu.FileMenuClickListener
import app.files.menu.SelectModeClickListener
import app.signin.SignInEmailDialog
import com.example.savefromNew.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import il.SignInView
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.subscription.presentation.auth.google.SignInPresenter
import zalnovel.getKoinScope

/** Restoring a purchase: sign in with Google here, or by the e-mail the purchase was paid with (SignInEmailDialog). */
class SignInFragment : MvpBottomSheetDialogFragment(), SignInView {

    val presenter by moxyPresenter { getKoinScope().get<SignInPresenter>() }

    /**
     * The launcher is registered as a field, before the fragment starts, as the Activity Result
     * API requires. getResult throws ApiException when sign-in failed or was cancelled. A missing
     * account or a missing e-mail also counts as a failure.
     */
    private val googleSignIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            account?.email?.let(presenter::onSignedIn) ?: presenter.onSignInFailed()
        } catch (e: ApiException) {
            presenter.onSignInFailed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_sign_in_google).setOnClickListener(FileMenuClickListener(this, 1))
        view.findViewById<View>(R.id.btn_sign_in_email).setOnClickListener(SelectModeClickListener(this, 1))
        view.findViewById<View>(R.id.btn_close).setOnClickListener(FileActionClickListener(this, 1))
    }

    override fun showLoading(isLoading: Boolean) {
        // The safe calls make these methods do nothing once the view is gone, for example after
        // dismissal.
        view?.findViewById<View>(R.id.pb_loading)?.isVisible = isLoading
    }

    override fun showRestored(isActive: Boolean) {
        view?.findViewById<TextView>(R.id.tv_result)?.setText(if (isActive) R.string.sign_in_restored else R.string.sign_in_not_found)
    }

    /**
     * The result arrives in the googleSignIn callback.
     */
    override fun launchSignIn(intent: Intent) = googleSignIn.launch(intent)

    /**
     * The e-mail dialog is shown on the parent fragment manager, so it is not a child of this
     * sheet.
     */
    override fun startSignIn() = SignInEmailDialog().show(parentFragmentManager, null)

    override fun close() = dismiss()
}
