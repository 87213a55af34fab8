/*
 * Hosts the browser tab: the home fragment fills fc_home at first, and the page WebView and
 * download button replace it once the presenter loads an address. Each finished page goes to the
 * presenter with its cookies. When the presenter reports the HTML loaded, the hidden script
 * WebView loads the script page. That page calls the Bridge, whose JSON goes through
 * QueryForwarder. Fragment results from the home and from the bottom navigation open addresses or
 * bring the home back.
 */
package browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.isVisible
import app.browser.presenter.BrowserView
import app.browser.presenter.FragmentResultHandler
import app.browser.presenter.QueryForwarder
import app.home.listeners.HomeFragment
import base.BaseFragment
import chooserview.ChooserFragment
import com.example.savefromNew.R
import moxy.ktx.moxyPresenter
import net.galvivik.helper.browser.browser.BrowserPresenter
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.lib.content.entities.Content
import org.koin.android.ext.android.get
import qualityview.QualityFragment

/**
 * The browser tab: the page WebView, the download button and a hidden WebView that runs the
 * page-info script, whose results come back through the "android" JavaScript bridge.
 */
class BrowserFragment : BaseFragment(R.layout.fragment_browser), BrowserView {

    /**
     * Moxy keeps this presenter across configuration changes, and Koin builds a new one only when
     * Moxy asks for it.
     */
    val presenter: BrowserPresenter by moxyPresenter { get<BrowserPresenter>() }

    private lateinit var webView: WebView
    private lateinit var scriptWebView: WebView
    private lateinit var downloadButton: DownloadButton

    /** The object the page-info script calls as window.android. */
    inner class Bridge {
        /**
         * The annotation lets page script call the method below. The WebView calls it on a
         * background thread, not the main thread.
         */
        @JavascriptInterface
        fun getInfo(json: String) = QueryForwarder(this@BrowserFragment)(json)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.wv_browser)
        scriptWebView = view.findViewById(R.id.wv_script)
        downloadButton = view.findViewById(R.id.download_button)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // For a page without cookies, CookieManager gives null, which is sent as an empty
                // string; the second argument is always empty from here.
                presenter.processUrl(url, "", CookieManager.getInstance().getCookie(url).orEmpty())
            }
        }
        scriptWebView.settings.javaScriptEnabled = true
        // Only the script WebView gets the bridge, not the page WebView. It is added before any
        // page loads, so the script finds window.android.
        scriptWebView.addJavascriptInterface(Bridge(), "android")
        downloadButton.setOnClickListener { showDownloadList(presenter.contents) }
        // Child results under this key, such as those from the home, go to FragmentResultHandler
        // with the presenter. Being tied to viewLifecycleOwner, the listener lives only as long as
        // the view.
        childFragmentManager.setFragmentResultListener("request_key_open_url", viewLifecycleOwner) { key, result ->
            FragmentResultHandler(presenter)(key, result)
        }
        // The browser item tapped again while the tab is open brings its home back over the page.
        parentFragmentManager.setFragmentResultListener("request_key_home_bottom_navigation_click_browser", viewLifecycleOwner) { _, result ->
            if (result.getBoolean("key_already_selected")) {
                view.findViewById<View>(R.id.fc_home).isVisible = true
                webView.isVisible = false
                downloadButton.isVisible = false
            }
        }
        // The home gets the browser's arguments, among them a link shared to the app.
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the home
            // itself, and replacing it again would drop that restored fragment.
            childFragmentManager.beginTransaction().replace(R.id.fc_home, HomeFragment().apply { arguments = this@BrowserFragment.arguments }).commit()
        }
    }

    /** One content opens the quality sheet, several the chooser; none opens nothing. */
    override fun showDownloadList(downloadList: List<Content>) {
        when {
            downloadList.size == 1 -> QualityFragment.newInstance(downloadList.single()).show(childFragmentManager, "quality")
            downloadList.size > 1 -> ChooserFragment.newInstance(downloadList).show(childFragmentManager, "chooser")
        }
    }

    override fun setDownloadButtonState(state: DownloadButton.ButtonState) = downloadButton.setState(state)

    override fun showLoading() = downloadButton.setState(DownloadButton.ButtonState.LOADING)

    override fun showError(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    override fun showHtmlLoaded() = scriptWebView.loadUrl(SCRIPT_PAGE)

    override fun hideDownloadPanel() {
        downloadButton.isVisible = false
    }

    /** Opens the address the presenter settled on in the page WebView. */
    override fun loadUrl(url: String) {
        // With the safe calls this also runs when there is no view. Hiding the home leaves the
        // page WebView, shown next, as what the user sees.
        view?.findViewById<View>(R.id.fc_home)?.isVisible = false
        webView.isVisible = true
        downloadButton.isVisible = true
        webView.loadUrl(url)
    }

    companion object {
        const val SCRIPT_PAGE = "http://localhost:8080/android_asset/mobile_script.html"
    }
}
