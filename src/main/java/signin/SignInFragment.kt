package signin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.signin.SignInEmailView
import com.example.savefromNew.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import moxy.MvpAppCompatDialogFragment
import moxy.ktx.moxyPresenter
import net.galvivik.helper.feature.subscription.presentation.auth.another.SignInEmailPresenter
import net.galvivik.helper.feature.subscription.presentation.auth.google.SignInPresenter
import zalnovel.getKoinScope

/** Restoring a purchase: sign in with Google, or give the e-mail the purchase was paid with. */
class SignInFragment : MvpAppCompatDialogFragment(), SignInEmailView {

    val presenter by moxyPresenter { getKoinScope().get<SignInPresenter>() }
    val emailPresenter by moxyPresenter { getKoinScope().get<SignInEmailPresenter>() }

    private val googleSignIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            account?.email?.let(presenter::onSignedIn) ?: presenter.onSignInFailed()
        } catch (e: ApiException) {
            presenter.onSignInFailed()
        }
    }

    override fun getTheme(): Int = R.style.TooltipDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_sign_in_google).setOnClickListener { presenter.onGoogleSignInClicked() }
        view.findViewById<View>(R.id.btn_sign_in_email).setOnClickListener {
            emailPresenter.onEmailEntered(view.findViewById<EditText>(R.id.et_email).text.toString())
        }
    }

    override fun showLoading(isLoading: Boolean) {
        view?.findViewById<View>(R.id.pb_loading)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun launchSignIn(intent: Intent) = googleSignIn.launch(intent)

    override fun showRestored(isActive: Boolean) {
        view?.findViewById<TextView>(R.id.tv_result)?.setText(
            if (isActive) R.string.sign_in_restored else R.string.sign_in_not_found
        )
    }
}
