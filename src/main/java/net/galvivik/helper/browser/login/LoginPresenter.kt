package net.galvivik.helper.browser.login

import android.os.Bundle
import android.webkit.CookieManager
import loginview.LoginView
import moxy.MvpPresenter

class LoginPresenter(
    private val cookieManager: CookieManager,
    bundle: Bundle
) : MvpPresenter<LoginView>() {

    /**
     * A missing "argument_url" becomes an empty string rather than null.
     */
    private val url = bundle.getString("argument_url").orEmpty()

}
