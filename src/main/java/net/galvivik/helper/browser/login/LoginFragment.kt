/*
 * Hosts a login page in a WebView built in code. The presenter tells it which address to load and
 * hears when each page finishes, and at the end an address goes back through a fragment result.
 */
package net.galvivik.helper.browser.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import loginview.LoginView
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import zalnovel.presenterParams

/** The Instagram login page, opened from the browser home for an Instagram link without a login. */
class LoginFragment : MvpAppCompatFragment(), LoginView {

    val presenter: LoginPresenter by moxyPresenter { get<LoginPresenter> { presenterParams() } }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // JavaScript is turned on so the pages can run; every finished page is reported to the
            // presenter.
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) = presenter.onPageFinished()
            }
        }

    /**
     * The root view is the WebView made in onCreateView, so this cast holds once the view exists.
     */
    override fun loadUrl(url: String) = (requireView() as WebView).loadUrl(url)

    /** Back to the browser, which opens the link. */
    override fun openUrl(url: String) {
        parentFragmentManager.popBackStack()
        // The result is held under its key on the parent manager until a listener there takes it,
        // so setting it after popping still reaches a listener for request_key_open_url.
        parentFragmentManager.setFragmentResult("request_key_open_url", bundleOf("url" to url))
    }

    companion object {
        fun newInstance(url: String) = LoginFragment().apply { arguments = bundleOf("argument_url" to url) }
    }
}
