/*
 * Restores a subscription through Google sign-in. On first attach it builds a GoogleSignInClient
 * that requests an ID token for the configured Firebase client id plus the e-mail, then hides
 * loading. A signed-in e-mail goes to onSignedIn, which restores and shows whether the status is
 * ACTIVE, while onSignInFailed shows a failed result. On destroy the client is signed out.
 */
package net.galvivik.helper.feature.subscription.presentation.auth.google

import android.content.Context
import com.example.savefromNew.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dl.AuthInteractor
import entrance.SetStateTimerBannerUseCase
import il.SignInView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import subscription.SubscriptionStatus

class SignInPresenter(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val timerBanner: SetStateTimerBannerUseCase
) : MvpPresenter<SignInView>() {

    /**
     * Null until onFirstViewAttach builds it.
     */
    var googleSignInClient: GoogleSignInClient? = null

    override fun onDestroy() {
        // The safe call skips sign-out when the view never attached and no client was built.
        googleSignInClient?.signOut()
    }

    override fun onFirstViewAttach() {
        val googleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.firebase_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)

        viewState.showLoading(false)
    }

    // The purchase paid with this Google account's e-mail is restored, then checked again.
    fun onSignedIn(email: String) {
        viewState.showLoading(true)
        authInteractor.restore(email)
            .onEach {
                viewState.showLoading(false)
                viewState.showRestored(it == SubscriptionStatus.ACTIVE)
            }
            .launchIn(presenterScope)
    }

    /**
     * Failure gives the same not-restored result as an inactive status.
     */
    fun onSignInFailed() = viewState.showRestored(false)


}
