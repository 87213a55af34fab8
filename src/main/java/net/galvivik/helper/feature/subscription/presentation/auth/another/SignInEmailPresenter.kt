package net.galvivik.helper.feature.subscription.presentation.auth.another

import android.content.Context
import dl.AuthInteractor
import entrance.SetStateTimerBannerUseCase
import app.signin.SignInEmailView
import moxy.MvpPresenter

class SignInEmailPresenter(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val navigator: SetStateTimerBannerUseCase
) : MvpPresenter<SignInEmailView>() {

}
