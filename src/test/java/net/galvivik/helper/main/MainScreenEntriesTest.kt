/*
 * Checks two entry paths to the main screen. The first is which activities the manifest lets
 * handle web links, media files, shared text and images, as the PackageManager resolves them. The
 * second is that the bottom bar's settings item opens SettingsFragment, and that back returns to
 * the browser tab with its item selected again. startApp and browser are shared helpers that start
 * the app and find its browser fragment.
 */
package net.galvivik.helper.main

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import com.example.savefromNew.R
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.navigation.NavigationBarView
import net.galvivik.helper.browser.browser
import net.galvivik.helper.browser.settings.SettingsFragment
import net.galvivik.helper.browser.startApp
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenEntriesTest {
    @After fun tearDown() = resetAppGlobals()

    /** The activities that the manifest lets take [intent], as startActivity would resolve it. */
    private fun handlers(intent: Intent) = RuntimeEnvironment.getApplication().packageManager
        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).map { it.activityInfo.name }

    @Test fun webLinksMediaFilesAndSharedTextReachTheMainScreen() {
        val main = listOf(MainActivity::class.java.name)
        // Comparing whole lists requires MainActivity to be the only handler, not just one of
        // several.
        assertEquals(main, handlers(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/watch?v=1")).addCategory(Intent.CATEGORY_BROWSABLE)))
        assertEquals(main, handlers(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Download/clip.mp4"), "video/mp4")))
        assertEquals(main, handlers(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/audio/media/7"), "audio/mpeg")))
        assertEquals(main, handlers(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see https://example.com/v/1")))
        // an image still goes to the image viewer alone
        assertEquals(listOf(ImageViewerActivity::class.java.name), handlers(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.jpg"), "image/jpeg")))
    }

    @Test fun settingsOpenFromTheBottomBarAndBackReturnsToTheTab() {
        val app = startApp()
        val activity = app.get()
        val bar = activity.findViewById<NavigationBarView>(R.id.bottom_navigation_bar)
        (bar.menuView as BottomNavigationMenuView).findItemView(R.id.navigation_settings)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.single { it is SettingsFragment }.isVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back must remove SettingsFragment entirely, not merely hide it.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsFragment })
        assertTrue(app.browser.isVisible)
        // The bar's selection must return to the browser item along with the fragment.
        assertEquals(R.id.navigation_browser, bar.selectedItemId)
        // Destroys the started activity at the end of the test.
        app.destroy()
    }
}
