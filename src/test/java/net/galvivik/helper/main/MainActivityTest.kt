/*
 * Starts MainActivity under Robolectric on the real Koin graph and checks the main screen's
 * behaviour. It covers the browser and files tabs switched by the bottom bar, the bar's badge fed
 * from the downloads table, shared links passed to the browser fragment as an argument, and the
 * update screen opened from a Remote Config value. Each test grants the media-read permissions
 * first, except the one that expects the permission dialog. Main-thread work posted by flows and
 * presenters is run by idling the main looper, sometimes in a bounded polling loop. tearDown
 * clears the Remote Config defaults and the app globals so no test's state reaches the next.
 */
package net.galvivik.helper.main

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.files.FilesFragment
import browser.BrowserFragment
import com.example.savefromNew.R
import net.galvivik.helper.resetAppGlobals
import analytics.AnalyticsTracker
import android.widget.TextView
import app.download2.DownloadEntity
import downloads.DownloadStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import moxy.presenterScope
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.downloads.database.Database
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.galvivik.helper.feature.update.presentation.UpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After fun tearDown() {
        // Empties the defaults so the update_data value set in one test is not read by later ones.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        resetAppGlobals()
    }

    /**
     * Grants the three media-read permissions. Without them the start shows the permission request
     * dialog, as the last test checks.
     */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
    )

    private fun start(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // setup() takes the activity through creation to resumed, and the idle then runs the work
        // it posted, such as fragment transactions.
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test fun appStartsKoinAndOpensTheBrowserTab() {
        grantStorage()
        val activity = start()
        assertNotNull(GlobalContext.get().get<AnalyticsTracker>())
        val browser = activity.supportFragmentManager.findFragmentByTag("browser_tag")
        // The browser fragment is found by its tag and must be visible on a plain start.
        assertTrue(browser is BrowserFragment && browser.isVisible)
    }

    @Test fun bottomBarSwitchesBetweenBrowserAndFiles() {
        grantStorage()
        val activity = start()
        val bar = activity.findViewById<NavigationBarView>(R.id.bottom_navigation_bar)
        bar.selectedItemId = R.id.navigation_files
        shadowOf(Looper.getMainLooper()).idle()
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("files_tag") is FilesFragment)
        // The browser fragment stays in the fragment manager while the files tab shows; it is only
        // hidden.
        assertFalse(fm.findFragmentByTag("browser_tag")!!.isVisible)
        bar.selectedItemId = R.id.navigation_browser
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.findFragmentByTag("browser_tag")!!.isVisible)
        assertFalse(fm.findFragmentByTag("files_tag")!!.isVisible)
    }

    @Test fun filesItemBadgeCountsTheDownloadsUnderWay() {
        grantStorage()
        val activity = start()
        val bar = activity.findViewById<NavigationBarView>(R.id.bottom_navigation_bar)
        val count = bar.findViewById<TextView>(R.id.tv_count)
        // The badge is hidden while no downloads are under way.
        assertFalse(count.isShown)
        runBlocking {
            // One RUNNING and one PENDING row are inserted, and the badge is expected to count
            // both.
            GlobalContext.get().get<Database>().downloadDao().insertAll(arrayListOf(
                DownloadEntity(DownloadStatus.RUNNING, 0, 0, 0, "https://example.com/a.mp4", "", "example.com", "a", "mp4", Content.ActionAfter.NONE, "/x/a.mp4"),
                DownloadEntity(DownloadStatus.PENDING, 0, 0, 0, "https://example.com/b.mp4", "", "example.com", "b", "mp4", Content.ActionAfter.NONE, "/x/b.mp4"),
            ))
        }
        var tries = 0
        // Polls up to 100 times at 20 ms, about two seconds, because the count reaches the view
        // through the database flow and the main looper.
        while (count.text.toString() != "2" && tries++ < 100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("2", count.text.toString())
        assertTrue(count.isShown)
    }

    @Test fun sharedLinkOpensInTheBrowserTab() {
        grantStorage()
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "look at https://example.com/video/1 now")
        val activity = start(intent)
        val browser = activity.supportFragmentManager.findFragmentByTag("browser_tag")!!
        assertEquals("https://example.com/video/1", browser.requireArguments().getString("argument_shared_link"))
    }

    @Test fun newIntentsLeaveNoExtraCollectors() {
        grantStorage()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun share(n: Int) {
            controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/video/$n"))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Counts the child jobs of the presenter's scope, that is, the coroutines it has running,
        // such as collectors.
        val collectors = { controller.get().presenter.presenterScope.coroutineContext[Job]!!.children.count() }
        share(1)
        // The baseline is taken after one share, so further shares must add no collectors.
        val before = collectors()
        share(2); share(3)
        assertEquals(before, collectors())
        val browser = controller.get().supportFragmentManager.findFragmentByTag("browser_tag")!!
        // The latest shared link replaces the earlier one in the browser fragment's arguments.
        assertEquals("https://example.com/video/3", browser.requireArguments().getString("argument_shared_link"))
    }

    @Test fun anOutdatedAppOpensTheUpdateScreenWithTheNewVersionsAddress() {
        grantStorage()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("update_data" to """{"versionCode":2745,"url":"https://mainsite.example/app.apk"}""")
        )
        val activity = start()
        var started: Intent? = null
        var tries = 0
        while (started == null && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            // nextStartedActivity removes the intent from the shadow's queue, so each intent is
            // seen only once.
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(UpdateActivity::class.java.name, started?.component?.className)
        assertEquals("https://mainsite.example/app.apk", started?.getStringExtra("extra_url"))
    }

    @Test fun withoutStoragePermissionTheRequestDialogShows() {
        start()
        // No permissions were granted, so the start must leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}

/**
 * Makes NavigationBarView in this file name the app's own NavigationBar rather than the Material
 * class.
 */
private typealias NavigationBarView = net.galvivik.helper.lib.navbar.NavigationBar
