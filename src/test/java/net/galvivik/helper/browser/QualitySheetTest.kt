package net.galvivik.helper.browser

import android.app.Application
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import qualityview.QualityFragment

// App is not in the build yet: a plain Application hosts the test until it is.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class QualitySheetTest {
    private val server = MockWebServer()
    private val activity by lazy { startActivity() }

    @After fun tearDown() {
        activity.destroy()
        server.shutdown()
        NoAds.rewardedAvailable = false
        NoAds.rewardedShown.value = false
        resetAppGlobals()
    }

    private fun variant(quality: String) = Content.Variant("mp4", quality, "https://cdn.example/v_$quality.mp4")

    /** Opens the quality sheet the way the browser does: its download button over the page's contents. */
    private fun openSheet(vararg variants: Content.Variant): QualityFragment {
        startAppKoin(server)
        val browser = BrowserFragment()
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, browser).commitNow()
        browser.presenter.contents = listOf(Content("Clip", "savefrom", "https://site.example/clip", variants.toList()))
        browser.requireView().findViewById<DownloadButton>(R.id.download_button).performClick()
        waitFor("the sheet") { browser.childFragmentManager.findFragmentByTag("quality")?.view != null }
        return browser.childFragmentManager.findFragmentByTag("quality") as QualityFragment
    }

    private fun rows(sheet: QualityFragment) = sheet.requireView().findViewById<LinearLayout>(R.id.ll_quality_items)
    private fun startedDownload() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        ?.getParcelableArrayListExtra<DownloadItem>("extra_download")?.single()

    @Test fun chosenQualityIsHandedToTheDownloadService() {
        val sheet = openSheet(variant("720"), variant("360"))
        rows(sheet).getChildAt(2).performClick()
        val item = startedDownload()!!
        assertEquals("https://cdn.example/v_360.mp4", item.url)
        assertEquals("Clip", item.name)
    }

    @Test fun topQualityWaitsForTheRewardedVideo() {
        NoAds.rewardedAvailable = true
        val sheet = openSheet(variant("1080"), variant("720"), variant("360"))
        waitFor("the locked row") { rows(sheet).getChildAt(0)?.alpha == 0.5f }
        rows(sheet).getChildAt(0).performClick()
        assertNull(startedDownload())
        NoAds.rewardedShown.value = true
        waitFor("the download") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null }
        assertEquals("https://cdn.example/v_1080.mp4", startedDownload()!!.url)
    }
}
