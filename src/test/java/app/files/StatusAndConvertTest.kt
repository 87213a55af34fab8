/*
 * Checks the download status dialog and the videos page's convert flow against a real download
 * database and a MockWebServer. Rows are inserted straight into the DAO resolved from Koin, and
 * the page lists them as downloads. The dialog's buttons only start DownloadsService with a
 * command and id; deliver reads that intent back and runs the service with it, so the row's status
 * can change. The convert test builds a real MP4 with Media.ffmpeg, walks through the paywall,
 * sets the subscription flag in the preferences DataStore and waits for the MP3 that results.
 */
package app.files

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.convert.StatusDialog
import app.download2.DownloadEntity
import app.media.files.BaseMediaFilesFragment
import app.subscription.SubscriptionPricesDialog
import com.example.savefromNew.R
import downloads.DownloadStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.downloads.Media
import net.galvivik.helper.downloads.awaitRows
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.downloads.database.Database
import net.galvivik.helper.lib.downloads.service.DownloadsService
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The download status dialog and the videos page's convert mode, in MainActivity's files tab. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StatusAndConvertTest {
    private lateinit var env: FilesEnv
    /**
     * Serves the download's bytes in the resume test; tearDown shuts it down before the app
     * globals are reset.
     */
    private val server = MockWebServer()
    /**
     * A getter rather than a stored value, so each use reads the Database from the Koin context
     * that is current at that moment.
     */
    private val dao get() = GlobalContext.get().get<Database>().downloadDao()

    @Before fun setUp() { env = FilesEnv() }
    @After fun tearDown() {
        server.shutdown()
        resetAppGlobals()
    }

    /**
     * Inserts one row with the given status and file path, and by default a URL on the mock
     * server. It returns the downloadRowId of the last row in the DAO's first emission, which
     * relies on the new row being listed last.
     */
    private fun row(status: DownloadStatus, path: String, url: String = server.url("/clip.mp4").toString()): Long = runBlocking {
        dao.insertAll(arrayListOf(DownloadEntity(status, 0, -1, -1, url, "", "example.com", "clip", "mp4", Content.ActionAfter.NONE, path)))
        dao.getAll().first().last().downloadRowId
    }

    /**
     * Null once no StatusDialog is among the page's child fragments, which is how the tests detect
     * that the dialog has closed.
     */
    private fun BaseMediaFilesFragment.dialog() = childFragmentManager.fragments.filterIsInstance<StatusDialog>().firstOrNull()
    private fun StatusDialog.text(id: Int) = requireView().findViewById<TextView>(id)

    /** The service gets the intent the dialog sent, as Android would deliver it. */
    private fun deliver(command: String, id: Long) {
        // Fails unless the latest startService intent carries this command and row id. Robolectric
        // only records the start, so the service is built and startCommand called with flags 0 and
        // startId 1.
        val intent = shadowOf(env.app).nextStartedService
        assertEquals(command, intent.getStringExtra("extra_command"))
        assertEquals(id, intent.getLongExtra("extra_id", -1))
        Robolectric.buildService(DownloadsService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * The mock server answers the resume with a body, so the delivered command_resume lets the
     * download finish and the single row becomes SUCCESS. The dialog then closes by itself.
     */
    @Test fun tappingAPausedDownloadOpensItsStatusAndResumeFinishesIt() {
        server.enqueue(MockResponse().setBody("the whole clip"))
        val path = env.addFile("clip.mp4", "video", 4, 1)
        val id = row(DownloadStatus.PAUSED, path)
        val page = env.filesTab().page(0)
        waitFor("download listed") { page.row(1).isShown }
        page.row(1).performClick()
        // Row 1 is tapped because row 0 of the downloads page is a header.
        waitFor("status dialog") { page.dialog()?.text(R.id.tv_status)?.text == "Paused" }
        val dialog = page.dialog()!!
        assertEquals("Resume", dialog.text(R.id.btn_action).text)
        dialog.text(R.id.btn_action).performClick()
        idle()
        assertEquals("Download resumed", ShadowToast.getTextOfLatestToast())
        deliver("command_resume", id)
        awaitRows { rows -> rows.single().status == DownloadStatus.SUCCESS }
        waitFor("dialog closed") { page.dialog() == null }
    }

    @Test fun statusDialogOffersTheActionOfEachStatusAndCancelRemovesTheDownload() {
        val page = env.filesTab().page(0)
        // Opens the dialog through showStatusDialog, without a tap. Each status gets its own path
        // under /x, so the rows do not share a file.
        fun open(status: DownloadStatus): Pair<Long, StatusDialog> {
            val id = row(status, "/x/$status.mp4", "http://127.0.0.1:1/none")
            page.showStatusDialog(id, status)
            idle()
            return id to page.dialog()!!
        }
        val (running, pauseDialog) = open(DownloadStatus.RUNNING)
        waitFor("running") { pauseDialog.text(R.id.btn_action).text == "Pause" }
        pauseDialog.text(R.id.btn_action).performClick()
        idle()
        assertEquals("Download paused", ShadowToast.getTextOfLatestToast())
        // For pause and retry only the intent is checked and never delivered, so the service does
        // not run for these rows.
        assertEquals("command_pause", shadowOf(env.app).nextStartedService.getStringExtra("extra_command"))
        waitFor("closed") { page.dialog() == null }
        // The row is removed straight from the DAO because no service handled it; the next step
        // then starts without it.
        runBlocking { dao.deleteById(running) }

        val (failed, retryDialog) = open(DownloadStatus.ERROR)
        waitFor("failed") { retryDialog.text(R.id.tv_status).text == "Download failed" && retryDialog.text(R.id.btn_action).text == "Retry" }
        retryDialog.text(R.id.btn_action).performClick()
        idle()
        assertEquals("Download restarted", ShadowToast.getTextOfLatestToast())
        assertEquals(failed, shadowOf(env.app).nextStartedService.getLongExtra("extra_id", -1))
        waitFor("closed") { page.dialog() == null }
        runBlocking { dao.deleteById(failed) }

        val (pending, cancelDialog) = open(DownloadStatus.PENDING)
        waitFor("pending") { cancelDialog.text(R.id.tv_status).text == "Waiting to download" }
        // A pending download offers no action button, only cancel.
        assertFalse(cancelDialog.text(R.id.btn_action).isShown)
        cancelDialog.text(R.id.btn_cancel).performClick()
        idle()
        // Cancel is delivered to the service as command_remove, and the row must then disappear
        // from the database.
        deliver("command_remove", pending)
        awaitRows { rows -> rows.none { it.downloadRowId == pending } }
        waitFor("closed") { page.dialog() == null }
    }

    @Test fun convertModeConvertsTheSelectedVideoOnceSubscribedAndShowsItsStatus() {
        val path = env.addFile("clip.mp4", "video", 4, 1)
        // Overwrites the added file with a real MP4: a 1-second 64x64 test picture and a sine
        // tone, encoded as MPEG-4 video and AAC audio, so there is an audio track to convert.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5", "-f", "lavfi", "-i", "sine=duration=120",
            "-c:v", "mpeg4", "-c:a", "aac", "-f", "mp4", path)
        val files = env.filesTab()
        val videos = files.page(1)
        waitFor("video listed") { videos.row(0).isShown }
        videos.row(0).findViewById<View>(R.id.iv_menu).performClick()
        idle()
        // Opens the row's menu and picks convert, which puts the page into convert mode with that
        // row selected, so the toolbar reads "Selected: 1".
        videos.childFragmentManager.fragments.single { it is files.menu.FilesMenuDialogFragment }
            .requireView().findViewById<View>(R.id.tv_convert).performClick()
        val toolbar = files.requireView().findViewById<Toolbar>(R.id.toolbar)
        waitFor("convert mode") { toolbar.title == "Selected: 1" && toolbar.menu.findItem(R.id.action_convert).isVisible }

        // no subscription and no rewarded video: the conversion paywall
        toolbar.menu.performIdentifierAction(R.id.action_convert, 0)
        waitFor("paywall") { videos.childFragmentManager.fragments.any { it is SubscriptionPricesDialog } }
        assertEquals("subscription_try_conversion_click", videos.childFragmentManager.fragments
            .filterIsInstance<SubscriptionPricesDialog>().single().requireArguments().getString("argument_redirect_from"))
        // The paywall blocks the conversion, so no MP3 may exist next to the MP4.
        assertFalse(File(path.replace(".mp4", ".mp3")).exists())

        // The subscription flag is written on the IO dispatcher, and the test waits for the job to
        // finish. The second convert tap then reads the flag as set.
        val subscribed = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            GlobalContext.get().get<DataStore<Preferences>>().edit { it[booleanPreferencesKey("key_subscription_status")] = true }
        }
        waitFor("subscribed") { subscribed.isCompleted }
        toolbar.menu.performIdentifierAction(R.id.action_convert, 0)
        val status = videos.requireView().findViewById<View>(R.id.ll_convert_status)
        waitFor("converting") { status.isShown && videos.requireView().findViewById<TextView>(R.id.tv_convert_title).text == "clip.mp4" }
        // "1/1" means the first of one selected files.
        assertEquals("1/1", videos.requireView().findViewById<TextView>(R.id.tv_convert_subtitle).text)
        waitFor("select mode left") { toolbar.title == "Files" }
        // The conversion runs off the main thread, so the loop idles the main looper and sleeps 50
        // ms per pass until the status view hides. It fails after 30 seconds.
        val end = System.currentTimeMillis() + 30_000
        while (status.isShown) { check(System.currentTimeMillis() < end) { "convert never finished" }; idle(); Thread.sleep(50) }
        // The converted file must hold an MP3 audio stream, as Media.streams reports it.
        assertTrue(Media.streams(File(path.replace(".mp4", ".mp3"))).contains("Audio: mp3"))
    }
}
