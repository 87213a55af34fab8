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

    override fun onFirstViewAttach() = viewState.loadUrl(url)

    /** Once the login has set Instagram's ds_user_id cookie, the link opens in the browser. */
    fun onPageFinished() {
        if (cookieManager.getCookie("https://instagram.com").orEmpty().contains("ds_user_id")) {
            viewState.openUrl(url)
        }
    }

}
