/*
 * Opens the quality sheet from the browser's download button over contents set straight on the
 * presenter, so no page lookup is involved. Tapping a row is expected to start the download
 * service with the chosen variant. startedDownload reads the next started service intent's
 * extra_download list and requires it to hold exactly one DownloadItem.
 */
package net.galvivik.helper.browser

import android.widget.LinearLayout
import browser.BrowserFragment
import com.example.savefromNew.R
import downloaditems.DownloadItem
import net.galvivik.helper.browser.home.DownloadButton
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qualityview.QualityFragment

@RunWith(RobolectricTestRunner::class)
class QualitySheetTest {
    private val server = MockWebServer()
    private val activity by lazy { startApp() }

    @After fun tearDown() {
        activity.destroy()
        server.shutdown()
        resetAppGlobals()
    }

    private fun variant(quality: String) = Content.Variant("mp4", quality, "https://cdn.example/v_$quality.mp4")

    /** Opens the quality sheet the way the browser does: its download button over the page's contents. */
    private fun openSheet(vararg variants: Content.Variant): QualityFragment {
        useLocalServer(server)
        val browser = activity.browser
        // Replacing the presenter's contents directly stands in for a finished lookup, so the
        // button has something to offer.
        browser.presenter.contents = listOf(Content("Clip", "savefrom", "https://site.example/clip", variants.toList()))
        browser.requireView().findViewById<DownloadButton>(R.id.download_button).performClick()
        // The sheet is looked up by its tag "quality" once it has a view, since it is added
        // through the child fragment manager after the click.
        waitFor("the sheet") { browser.childFragmentManager.findFragmentByTag("quality")?.view != null }
        return browser.childFragmentManager.findFragmentByTag("quality") as QualityFragment
    }

    private fun rows(sheet: QualityFragment) = sheet.requireView().findViewById<LinearLayout>(R.id.ll_quality_items)
    /**
     * Null when no service was started. nextStartedService consumes the intent it returns, and
     * single() throws unless exactly one item was passed.
     */
    private fun startedDownload() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        ?.getParcelableArrayListExtra<DownloadItem>("extra_download")?.single()

    /**
     * With variants 720 and 360, the row at index 2 is expected to be the 360 one; the started
     * item carries that URL, and the content's title as its name.
     */
    @Test fun chosenQualityIsHandedToTheDownloadService() {
        val sheet = openSheet(variant("720"), variant("360"))
        rows(sheet).getChildAt(2).performClick()
        val item = startedDownload()!!
        assertEquals("https://cdn.example/v_360.mp4", item.url)
        assertEquals("Clip", item.name)
    }

    /** The ads stand-in never has a rewarded video, so the top quality is not locked behind one. */
    @Test fun withoutARewardedVideoTheTopQualityDownloadsAtOnce() {
        val sheet = openSheet(variant("1080"), variant("720"), variant("360"))
        rows(sheet).getChildAt(0).performClick()
        assertEquals("https://cdn.example/v_1080.mp4", startedDownload()!!.url)
    }
}
