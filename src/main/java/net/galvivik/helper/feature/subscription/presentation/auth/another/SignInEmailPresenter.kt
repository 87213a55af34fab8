/*
 * Restores a subscription from a typed e-mail and reports whether it is active: each status the
 * restore flow emits hides loading and passes status == ACTIVE to showRestored, collected in
 * presenterScope.
 */
package net.galvivik.helper.feature.subscription.presentation.auth.another

import android.content.Context
import dl.AuthInteractor
import entrance.SetStateTimerBannerUseCase
import app.signin.SignInEmailView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import moxy.MvpPresenter
import moxy.presenterScope
import subscription.SubscriptionStatus

class SignInEmailPresenter(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val timerBanner: SetStateTimerBannerUseCase
) : MvpPresenter<SignInEmailView>() {

    // The purchase paid with this e-mail is restored, then checked again.
    fun onEmailEntered(email: String) {
        // Blank or all-space input returns before any loading is shown; other input has its edge
        // spaces trimmed before the restore call.
        if (email.isBlank()) return
        viewState.showLoading(true)
        authInteractor.restore(email.trim())
            .onEach {
                viewState.showLoading(false)
                viewState.showRestored(it == SubscriptionStatus.ACTIVE)
            }
            .launchIn(presenterScope)
    }
}
