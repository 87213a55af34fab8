package net.galvivik.helper.feature.subscription.presentation.auth.google

import android.content.Context
import com.example.savefromNew.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dl.AuthInteractor
import entrance.SetStateTimerBannerUseCase
import il.SignInView
import moxy.MvpPresenter

class SignInPresenter(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val navigator: SetStateTimerBannerUseCase
) : MvpPresenter<SignInView>() {

    private var signInClient: GoogleSignInClient? = null

    override fun onDestroy() {
        signInClient?.signOut()
    }

    override fun onFirstViewAttach() {
        val googleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.firebase_client_id))
            .requestEmail()
            .build()

        signInClient = GoogleSignIn.getClient(context, googleSignInOptions)

        viewState.showLoading(false)
    }


}
