/*
 * Covers the player's first-run tooltip, the in-app update flow, and the version check that
 * decides whether an update is offered. The update tests start UpdateActivity with a URL on a
 * MockWebServer and click the update button. They then assert what follows: the downloaded file
 * and the install intent, the permission dialog, or the error toast. JUnit builds a new instance
 * per test, so each test gets its own server and queue, which tearDown shuts down before
 * resetAppGlobals.
 */
package net.galvivik.helper.settings

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.player.ui.PlayerFragment
import com.example.savefromNew.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.feature.update.domain.CheckUpdateUseCase
import net.galvivik.helper.feature.update.presentation.UpdateActivity
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tooltips.IsNeedShowTooltipUseCase
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TooltipsAndUpdateTest {
    private val server = MockWebServer()

    @After fun tearDown() {
        server.shutdown()
        resetAppGlobals()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * The tooltip flag for player starts true and turns false once the tooltip is shown. After a
     * tap dismisses it, no tooltip fragment remains.
     */
    @Test fun thePlayerShowsItsTooltipOnceThenItIsMarkedShown() {
        val isNeedShow = koin<IsNeedShowTooltipUseCase>()
        assertTrue(runBlocking { isNeedShow.createFlow("player").first() })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // a short silent WAV
        val media = File(activity.cacheDir, "a.wav").apply {
            val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + 8000); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
                put("data".toByteArray()); putInt(8000)
            }
            writeBytes(header.array() + ByteArray(8000))
        }
        val player = PlayerFragment.newInstance("", 0, true, android.net.Uri.fromFile(media).toString())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, player, "MediaPlayerFragment").commitNow()

        // The tooltip is a child fragment of the player and appears later than the player itself,
        // so both conditions are polled.
        waitUntil { player.isAdded && player.childFragmentManager.findFragmentByTag("tooltip")?.view != null }
        val tooltip = player.childFragmentManager.findFragmentByTag("tooltip")!!
        assertTrue(tooltip.requireView().findViewById<android.view.View>(R.id.cl_player_tooltip).isVisible)
        // The flag turns false while the tooltip is on screen, before any tap, so it is marked
        // shown on display.
        waitUntil { !runBlocking { isNeedShow.createFlow("player").first() } }
        tooltip.requireView().performClick()
        waitUntil { !tooltip.isAdded }
        // shown once: no second tooltip
        assertEquals(null, player.childFragmentManager.findFragmentByTag("tooltip"))
    }

    /**
     * Builds UpdateActivity with the download URL in the extra_url extra and runs it through
     * setup.
     */
    private fun startUpdate(url: String): UpdateActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateActivity::class.java).putExtra("extra_url", url)
        return Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
    }

    /**
     * Sets whether the shadowed package manager lets this app request package installs; the
     * permission test shows no download starts without it.
     */
    private fun allowInstalls() = shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)

    @Test fun theUpdateIsDownloadedWithProgressThenInstalled() {
        // The 300 000 bytes follow the repeating pattern of Int.toByte, so a truncated or
        // reordered copy would fail contentEquals.
        val apk = ByteArray(300_000) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        allowInstalls()
        val activity = startUpdate(server.url("/app.apk").toString())
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()

        // The wait peeks so that it does not consume the intent that is read next.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent views the file as an Android package archive, and the file must sit
        // at update/update.apk in the cache dir with identical bytes.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("/app.apk", server.takeRequest().path)
        assertTrue(apk.contentEquals(File(activity.cacheDir, "update/update.apk").readBytes()))
        assertTrue(activity.findViewById<android.view.View>(R.id.ll_progress).isVisible)
        // The progress row stays visible after completion and reads 100%.
        assertEquals("Downloading: 100%", activity.findViewById<TextView>(R.id.tv_progress).text.toString())
    }

    @Test fun withoutTheInstallPermissionTheDialogAsksForItFirst() {
        // With installs not allowed, the button must open a dialog whose positive button leads to
        // the unknown-sources settings, and no request may reach the server.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(false)
        val activity = startUpdate(server.url("/app.apk").toString())
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.action)
        assertEquals(0, server.requestCount)
    }

    @Test fun aFailedDownloadShowsTheError() {
        // A 404 must end in the error toast with no activity started.
        server.enqueue(MockResponse().setResponseCode(404))
        allowInstalls()
        val activity = startUpdate(server.url("/app.apk").toString())
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The update could not be downloaded", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /**
     * The URL is emitted only for a newer versionCode that comes with a url: 2745 with a url emits
     * the address, while 2744, a missing url or empty JSON emit nothing.
     */
    @Test fun theVersionCheckAsksForTheUpdateOnlyWhenANewerVersionHasAnAddress() {
        val check = koin<CheckUpdateUseCase>()
        // toList collects the whole flow, so the flow must complete; an empty list means it
        // finished without emitting.
        fun urls(json: String) = runBlocking { check.createFlow(json).toList() }
        assertEquals(listOf("https://mainsite.example/app.apk"), urls("""{"versionCode":2745,"url":"https://mainsite.example/app.apk"}"""))
        assertEquals(emptyList<String>(), urls("""{"versionCode":2744,"url":"https://mainsite.example/app.apk"}"""))
        assertEquals(emptyList<String>(), urls("""{"versionCode":2745}"""))
        assertEquals(emptyList<String>(), urls("{}"))
    }
}
