/*
 * Drives the browser tab's BrowserFragment under Robolectric. Pages are opened through the
 * fragment's open-URL result or passed straight to the presenter's processUrl, and their media are
 * resolved against a MockWebServer and a PageInfoServer. Outcomes are read back from the download
 * button's state, from presenter.contents and from the AssetServer's response body. Each test
 * calls useLocalServer before openBrowser, and the activity is created lazily on that first
 * access, so it starts with the app's HTTP client already routed to the local server.
 */
package net.galvivik.helper.browser

import android.webkit.WebView
import androidx.core.os.bundleOf
import browser.BrowserFragment
import com.example.savefromNew.R
import content.bridge.AssetServer
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pageinfo.PageInfoServer

@RunWith(RobolectricTestRunner::class)
class BrowserFragmentTest {
    /**
     * Answers every request that is not addressed to a loopback host once useLocalServer has run;
     * queued responses are handed out in the order they were enqueued.
     */
    private val server = MockWebServer()
    /**
     * Started in setUp for every test, but its baseUrl is passed to useLocalServer only by the
     * tests that need the page-info service.
     */
    private val pageInfo = PageInfoServer()
    /**
     * Lazy, so the activity is built on first use; tearDown touches it too, so a test that never
     * opened the browser still builds one and destroys it.
     */
    private val activity by lazy { startApp() }

    @Before fun setUp() {
        server.start()
        pageInfo.start()
    }

    /**
     * The activity is destroyed before the servers stop, and resetAppGlobals runs last, after
     * everything that uses the app's globals has been shut.
     */
    @After fun tearDown() {
        activity.destroy()
        pageInfo.stop()
        server.shutdown()
        resetAppGlobals()
    }

    private fun openBrowser(): BrowserFragment = activity.browser

    /**
     * Looks the button up in the fragment's current view, so it must be read after the view
     * exists.
     */
    private val BrowserFragment.button get() = requireView().findViewById<DownloadButton>(R.id.download_button)

    /** What the script frame would pass to android.getInfo: the argument of sf.videoResult.show. */
    private fun scriptResult() = GlobalContext.get().get<AssetServer>().responseBody
        .substringAfter("show(").substringBeforeLast(");</script>")

    /**
     * The page links its video by an absolute path and its poster by a relative one. Both are
     * expected to resolve against the page URL: /media/clip_720p.mp4 stays at the server root,
     * while poster.jpg resolves beside /watch/clip.html to /watch/poster.jpg.
     */
    @Test fun typedAddressOpensAndThePageMediaIsFoundByThePageInfoService() {
        useLocalServer(server, pageInfo.baseUrl)
        val pageUrl = server.url("/watch/clip.html").toString()
        server.enqueue(MockResponse().setBody("<html><title>Clip</title><video src=\"/media/clip_720p.mp4\"></video><img src=\"poster.jpg\"></html>"))
        val fragment = openBrowser()

        // Opens the page the way the home screen hands it over, through the child fragment result
        // keyed request_key_open_url.
        fragment.childFragmentManager.setFragmentResult("request_key_open_url", bundleOf("url" to pageUrl))
        val webView = fragment.requireView().findViewById<WebView>(R.id.wv_browser)
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView records loadUrl but loads nothing, so the page-finished callback
        // is fired by hand; that is what starts the lookup and puts the button in LOADING.
        shadowOf(webView).webViewClient.onPageFinished(webView, pageUrl)
        assertEquals(DownloadButton.ButtonState.LOADING, fragment.button.state)

        val scriptView = fragment.requireView().findViewById<WebView>(R.id.wv_script)
        // The script WebView must have loaded SCRIPT_PAGE before its android interface is called
        // with the result the script would have passed.
        waitFor("the script page") { shadowOf(scriptView).lastLoadedUrl == BrowserFragment.SCRIPT_PAGE }
        (shadowOf(scriptView).getJavascriptInterface("android") as BrowserFragment.Bridge).getInfo(scriptResult())

        // The button turns ENABLE once the bridge's result has been turned into contents; the
        // presenter is expected to hold exactly one.
        waitFor("the result") { fragment.button.state == DownloadButton.ButtonState.ENABLE }
        val content = fragment.presenter.contents.single()
        assertEquals("Clip", content.title)
        assertEquals(listOf(server.url("/media/clip_720p.mp4").toString(), server.url("/watch/poster.jpg").toString()), content.variants.map { it.url })
    }

    /**
     * Without a page-info base URL, the lookup goes to the mock server itself, so the queued 500
     * answers it; the button becomes DISABLE and the toast carries the status code.
     */
    @Test fun pageInfoServiceErrorDisablesTheButtonAndIsShown() {
        useLocalServer(server)
        server.enqueue(MockResponse().setResponseCode(500))
        val fragment = openBrowser()
        fragment.presenter.processUrl("https://site.example/page")
        waitFor("the error") { fragment.button.state == DownloadButton.ButtonState.DISABLE }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"))
    }

    /**
     * The third processUrl argument is the cookie string; takeRequest shows it was sent unchanged
     * as the Cookie header. The caption "Hi there!" becomes the title "Hi-there-", with the space
     * and the exclamation mark each replaced by a hyphen. A single video_url yields two variants,
     * mp4 and mp3.
     */
    @Test fun instagramPostIsReadWithTheLoginCookie() {
        useLocalServer(server)
        server.enqueue(MockResponse().setBody("""{"data":{"shortcode_media":{"__typename":"GraphVideo","video_url":"https://cdn.example/v.mp4?x=1",
            "edge_media_to_caption":{"edges":[{"node":{"text":"Hi there!"}}]}}}}"""))
        val fragment = openBrowser()
        fragment.presenter.processUrl("https://www.instagram.com/p/Ab1_c/", "", "ds_user_id=7")
        waitFor("the post") { fragment.button.state == DownloadButton.ButtonState.ENABLE }
        assertEquals("ds_user_id=7", server.takeRequest().getHeader("Cookie"))
        val content = fragment.presenter.contents.single()
        assertEquals("Hi-there-", content.title)
        assertEquals(listOf("mp4", "mp3"), content.variants.map { it.format })
    }

    /**
     * The page HTML is passed in directly, so no page is fetched; the test waits until the
     * AssetServer has a response body, then expects the first entry of its url array to be the
     * video's src.
     */
    @Test fun tiktokFallsBackToThePageInfoServiceWhenFlutterCannotAnswer() {
        useLocalServer(server, pageInfo.baseUrl)
        val fragment = openBrowser()
        fragment.presenter.processUrl("https://www.tiktok.com/@a/video/1", "<video src=\"https://cdn.example/t.mp4\"></video>")
        waitFor("the page-info answer") { GlobalContext.get().get<AssetServer>().responseBody.isNotEmpty() }
        assertEquals("https://cdn.example/t.mp4", org.json.JSONObject(scriptResult()).getJSONArray("url").getJSONObject(0).getString("url"))
    }

    /**
     * about:blank is refused before any network call: after the looper is drained the button is
     * DISABLE and the mock server has received no request.
     */
    @Test fun linkThatIsNotAWebPageDisablesTheButton() {
        useLocalServer(server)
        val fragment = openBrowser()
        fragment.presenter.processUrl("about:blank")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(DownloadButton.ButtonState.DISABLE, fragment.button.state)
        assertEquals(0, server.requestCount)
    }
}
