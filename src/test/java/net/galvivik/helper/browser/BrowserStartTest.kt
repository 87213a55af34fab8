/*
 * Checks the browser tab when the app starts with a PageInfoServer that is already running. The
 * server is started once, through startPageInfo, before any test in the class and stopped after
 * the last one. One test reselects the browser navigation item to return from an open page to the
 * home; the other passes a page to processUrl and reads the AssetServer's answer. No
 * useLocalServer is applied here.
 */
package net.galvivik.helper.browser

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.example.savefromNew.R
import com.google.android.material.navigation.NavigationBarView
import content.bridge.AssetServer
import net.galvivik.helper.resetAppGlobals
import net.galvivik.helper.startPageInfo
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pageinfo.PageInfoServer

@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {
    /**
     * Built on first access, so in each test the app starts after the class-level server is up.
     */
    private val app by lazy { startApp() }

    @After fun tearDown() {
        app.destroy()
        resetAppGlobals()
    }

    /**
     * Opening a URL shows the WebView and hides the home container; setting the selected
     * navigation item to the browser again, then draining the looper, swaps them back.
     */
    @Test fun browserItemTappedAgainOnAnOpenPageShowsTheHome() {
        val fragment = app.browser
        fragment.childFragmentManager.setFragmentResult("request_key_open_url", bundleOf("url" to "https://example.com/page"))
        val home = fragment.requireView().findViewById<View>(R.id.fc_home)
        val page = fragment.requireView().findViewById<View>(R.id.wv_browser)
        assertTrue(page.isVisible && !home.isVisible)

        app.get().findViewById<NavigationBarView>(R.id.bottom_navigation_bar).selectedItemId = R.id.navigation_browser
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(home.isVisible)
        assertFalse(page.isVisible)
    }

    /**
     * The HTML passed in names opened_480p.mp4, and the test expects the response body produced
     * through the PageInfoServer to contain that name.
     */
    @Test fun theStartCommandsBrowserLooksPagesUpThroughTheStandIn() {
        app.browser.presenter.processUrl("https://site.example/opened", "<video src=\"/media/opened_480p.mp4\"></video>")
        val pageInfo = GlobalContext.get().get<AssetServer>()
        waitFor("the stand-in's answer") { pageInfo.responseBody.isNotEmpty() }
        assertTrue(pageInfo.responseBody.contains("opened_480p.mp4"))
    }

    companion object {
        /**
         * Assigned in startStandIn and read in stopStandIn; lateinit, so stopStandIn would throw
         * if the start had failed.
         */
        private lateinit var standIn: PageInfoServer

        /** Before the App starts, as the start command's runner does. */
        @BeforeClass @JvmStatic fun startStandIn() {
            standIn = startPageInfo()
        }

        /**
         * The server is stopped, and the api_base_url system property is cleared so it does not
         * carry into later test classes in the same JVM.
         */
        @AfterClass @JvmStatic fun stopStandIn() {
            standIn.stop()
            System.clearProperty("api_base_url")
        }
    }
}
