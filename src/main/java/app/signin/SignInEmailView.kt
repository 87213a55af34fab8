package app.signin

import il.SignInView

/** Sign-in by e-mail shows what Google sign-in shows. */
interface SignInEmailView : SignInView

class SignInEmailViewState : il.SignInViewState(), SignInEmailView
