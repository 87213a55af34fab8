package net.galvivik.helper.settings

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.tooltips.TooltipsDialogFragment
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

    @Test fun thePlayerTooltipShowsOnceThenIsMarkedShown() {
        val isNeedShow = koin<IsNeedShowTooltipUseCase>()
        assertTrue(runBlocking { isNeedShow.createFlow("player").first() })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tooltip = TooltipsDialogFragment.newInstance("player")
        tooltip.show(activity.supportFragmentManager, "tooltip")
        waitUntil { tooltip.view?.findViewById<android.view.View>(R.id.cl_player_tooltip)?.isVisible == true }
        waitUntil { !runBlocking { isNeedShow.createFlow("player").first() } }
        tooltip.requireView().performClick()
        waitUntil { !tooltip.isAdded }
    }

    private fun startUpdate(url: String): UpdateActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpdateActivity::class.java).putExtra("extra_url", url)
        return Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
    }

    private fun allowInstalls() = shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)

    @Test fun theUpdateIsDownloadedWithProgressThenInstalled() {
        val apk = ByteArray(300_000) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        allowInstalls()
        val activity = startUpdate(server.url("/app.apk").toString())
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("/app.apk", server.takeRequest().path)
        assertTrue(apk.contentEquals(File(activity.cacheDir, "update/update.apk").readBytes()))
        assertTrue(activity.findViewById<android.view.View>(R.id.ll_progress).isVisible)
        assertEquals("Downloading: 100%", activity.findViewById<TextView>(R.id.tv_progress).text.toString())
    }

    @Test fun withoutTheInstallPermissionTheDialogAsksForItFirst() {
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
        server.enqueue(MockResponse().setResponseCode(404))
        allowInstalls()
        val activity = startUpdate(server.url("/app.apk").toString())
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The update could not be downloaded", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test fun theVersionCheckAsksForTheUpdateOnlyWhenANewerVersionHasAnAddress() {
        val check = koin<CheckUpdateUseCase>()
        fun urls(json: String) = runBlocking { check.createFlow(json).toList() }
        assertEquals(listOf("https://mainsite.example/app.apk"), urls("""{"versionCode":2745,"url":"https://mainsite.example/app.apk"}"""))
        assertEquals(emptyList<String>(), urls("""{"versionCode":2744,"url":"https://mainsite.example/app.apk"}"""))
        assertEquals(emptyList<String>(), urls("""{"versionCode":2745}"""))
        assertEquals(emptyList<String>(), urls("{}"))
    }
}
