/*
 * Drives DownloadsService only through start intents, each carrying an extra_command and its
 * extras, against a MockWebServer that stands in for the media host. After each command, a test
 * waits with awaitRows until the stored rows reach a status, then checks the saved file, the row's
 * sizes, notifications or the server's recorded requests. Every command after the first goes to
 * the same service instance through the one kept controller. Dispatchers shape each scenario:
 * throttled bodies keep a download running long enough to pause or cancel it, and Range handling
 * checks resumption. Media generates real audio and video so the convert and merge paths can run
 * ffmpeg.
 */
package net.galvivik.helper.downloads

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import downloaditems.DownloadItem
import downloads.DownloadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.downloads.service.DownloadGateway
import net.galvivik.helper.lib.downloads.service.DownloadsService
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.util.concurrent.TimeUnit

/** The download service driven through its intents, as the quality sheet and the status dialog send them. */
@RunWith(RobolectricTestRunner::class)
class DownloadsServiceTest {
    /**
     * url() starts the server on first use, and tearDown shuts it down.
     */
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stays null until the first command. It then holds the controller so later intents reach the
     * same service.
     */
    private var service: ServiceController<DownloadsService>? = null

    @After fun tearDown() {
        server.shutdown()
        resetAppGlobals()
    }

    private fun command(command: String, build: Intent.() -> Unit): ServiceController<DownloadsService> {
        val intent = Intent(app, DownloadsService::class.java).putExtra("extra_command", command).apply(build)
        // The first call builds and creates the service. Later calls swap in the new intent on the
        // existing controller, so the service is not recreated.
        val controller = service?.withIntent(intent) ?: Robolectric.buildService(DownloadsService::class.java, intent).create()
        service = controller
        return controller.startCommand(0, 1)
    }

    /**
     * Each add sends one DownloadItem with a fixed page link and title. An empty audioPath stays
     * an empty string, and a non-empty one becomes a server URL for the separate audio part.
     */
    private fun add(path: String, action: Content.ActionAfter = Content.ActionAfter.NONE, format: String = "mp4", audioPath: String = "") =
        command("command_add") {
            val item = DownloadItem(
                "https://site.example/watch", "https://site.example/watch", "My clip: part_1", server.url(path).toString(), format, action,
                if (audioPath.isEmpty()) "" else server.url(audioPath).toString(),
            )
            putParcelableArrayListExtra("extra_download", arrayListOf(item))
        }

    /**
     * Lists the notifications currently posted through the application's NotificationManager
     * shadow.
     */
    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test fun downloadIsStoredSavedWithItsProgressAndNotifiedWhenComplete() {
        // The bytes cycle through the values 0 to 250, so a chunk written at the wrong offset
        // changes the compared content.
        val body = ByteArray(300_000) { (it % 251).toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(body)))
        add("/clip.mp4")
        val row = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.SUCCESS }.single()

        // The title "My clip: part_1" is stored as "My-clip-part-1": its punctuation, space and
        // underscore become single hyphens. The row id is appended before the extension.
        assertTrue(row.filePath.endsWith("/My-clip-part-1_${row.downloadRowId}.mp4"))
        assertArrayEquals(body, File(row.filePath).readBytes())
        assertEquals(body.size.toLong(), row.downloadedSize)
        assertEquals(body.size.toLong(), row.totalSize)
        assertEquals("site.example", row.domain)
        val done = notifications().single()
        assertEquals("My-clip-part-1_${row.downloadRowId}.mp4", done.extras.getString("android.title"))
        assertEquals("Download complete", done.extras.getString("android.text"))
        val open = shadowOf(done.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(row.filePath, open.data!!.path)
    }

    @Test fun pausedDownloadResumesWhereItStoppedAndRemoveDeletesIt() {
        val body = ByteArray(400_000) { (it % 253).toByte() }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request without Range gets the whole body at 20,000 bytes per 100 ms. The
                // 400,000 bytes therefore take about two seconds, which leaves time to pause
                // mid-transfer.
                val range = request.getHeader("Range") ?: return MockResponse().setBody(Buffer().write(body)).throttleBody(20_000, 100, TimeUnit.MILLISECONDS)
                // For example, "bytes=150000-" gives 150000, and the 206 reply carries the
                // remaining 250,000 bytes.
                val from = range.removePrefix("bytes=").removeSuffix("-").toInt()
                return MockResponse().setResponseCode(206).setBody(Buffer().write(body.copyOfRange(from, body.size)))
            }
        }
        add("/slow.mp4")
        // Waits for some bytes to have arrived, so the pause interrupts a transfer that has
        // already started.
        val id = awaitRows { rows -> rows.singleOrNull()?.let { it.status == DownloadStatus.RUNNING && it.downloadedSize > 0 } == true }.single().downloadRowId

        command("command_pause") { putExtra("extra_id", id) }
        val paused = awaitRows { rows -> rows.single().status == DownloadStatus.PAUSED }.single()
        val partial = File(paused.filePath).length()
        // The partial file must be neither empty nor complete. Its length is what the resume
        // request must ask from.
        assertTrue(partial in 1 until body.size)

        command("command_resume") { putExtra("extra_id", id) }
        val done = awaitRows { rows -> rows.single().status == DownloadStatus.SUCCESS }.single()
        assertArrayEquals(body, File(done.filePath).readBytes())
        // The first recorded request is the original full download. The second is the resumed one,
        // whose Range must start at the partial file's length.
        server.takeRequest()
        assertEquals("bytes=$partial-", server.takeRequest().getHeader("Range"))

        command("command_remove") { putExtra("extra_id", id) }
        awaitRows { rows -> rows.isEmpty() }
    }

    @Test fun failedDownloadIsMarkedEndsItsNoticeAndIsRetried() {
        // The "Downloading…" notice is posted just after the request is handed to the downloader.
        server.enqueue(MockResponse().setResponseCode(404).setHeadersDelay(200, TimeUnit.MILLISECONDS))
        server.enqueue(MockResponse().setBody("retried"))
        add("/gone.mp4")
        val id = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.ERROR }.single().downloadRowId
        // Once the 404 marks the row ERROR, the service has left the foreground and no notice
        // remains. Resume then consumes the second queued response.
        assertTrue(shadowOf(service!!.get()).isForegroundStopped)
        assertTrue(notifications().isEmpty())
        command("command_resume") { putExtra("extra_id", id) }
        val row = awaitRows { rows -> rows.single().status == DownloadStatus.SUCCESS }.single()
        assertEquals("retried", File(row.filePath).readText())
    }

    @Test fun cancelStopsTheDownloadUnderWayAndDeletesAWaitingOnesPartialFile() {
        val body = ByteArray(400_000) { (it % 253).toByte() }
        server.dispatcher = object : Dispatcher() {
            // Only /quick.mp4 answers at once. Every other path is throttled to 10,000 bytes per
            // 100 ms, so the 400,000-byte bodies stay running for about four seconds.
            override fun dispatch(request: RecordedRequest) = if (request.path == "/quick.mp4") MockResponse().setBody("quick")
                else MockResponse().setBody(Buffer().write(body)).throttleBody(10_000, 100, TimeUnit.MILLISECONDS)
        }
        // The waiting one is a CONVERT, whose partial file is its .m4a part.
        // Each add runs in its own flow, so the second is sent only once the first is stored and under way.
        add("/first.mp4", Content.ActionAfter.CONVERT, format = "mp3")
        // Row 0 is taken because the predicate has just ensured there is exactly one row.
        val first = awaitRows { rows -> rows.singleOrNull()?.let { it.status == DownloadStatus.RUNNING && it.downloadedSize > 0 } == true }[0]
        add("/second.mp4")
        awaitRows { rows -> rows.size == 2 }
        command("command_pause") { putExtra("extra_id", first.downloadRowId) }
        // Relies on the rows coming back in insertion order: the paused first download at index 0,
        // then the second one running at index 1.
        val second = awaitRows { rows -> rows[0].status == DownloadStatus.PAUSED && rows[1].status == DownloadStatus.RUNNING && rows[1].downloadedSize > 0 }[1]
        // The part path swaps everything after the last dot, so for example ".../x_1.mp3" becomes
        // ".../x_1.m4a".
        val firstPart = File(first.filePath.replaceAfterLast(".", "m4a"))
        assertTrue(firstPart.exists())

        command("command_remove") { putExtra("extra_id", first.downloadRowId) }
        command("command_remove") { putExtra("extra_id", second.downloadRowId) }
        // The downloader runs one file at a time: this one starts once the cancelled one has stopped.
        add("/quick.mp4")
        // Its success shows that the cancelled transfer released the downloader.
        val quick = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.SUCCESS }.single()
        assertEquals("quick", File(quick.filePath).readText())
        // Removing the paused CONVERT row deleted its .m4a part, and removing the running row
        // deleted its partial file.
        assertFalse(firstPart.exists())
        assertFalse(File(second.filePath).exists())
    }

    @Test fun cancelDuringTheConversionStopsFfmpegAndLeavesNoFile() {
        // Half an hour of silence: a small download that ffmpeg takes seconds to turn into an mp3.
        val silence = File(app.cacheDir, "silence.flac")
        Media.ffmpeg("-f", "lavfi", "-i", "anullsrc=r=48000:cl=stereo", "-t", "1800", "-c:a", "flac", silence.path)
        server.enqueue(MockResponse().setBody(Buffer().write(silence.readBytes())))
        add("/song", Content.ActionAfter.CONVERT, format = "mp3")
        // Waits for CONVERTING so the remove command arrives while ffmpeg is still encoding.
        val row = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.CONVERTING }.single()

        command("command_remove") { putExtra("extra_id", row.downloadRowId) }
        awaitRows { rows -> rows.isEmpty() }
        assertFalse(File(row.filePath).exists())
        // Neither the mp3 target nor the m4a part it was made from may remain.
        assertFalse(File(row.filePath.replaceAfterLast(".", "m4a")).exists())
    }

    @Test fun theSameLinkAddedTwiceIsDownloadedTwice() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("clip")
        }
        add("/clip.mp4")
        add("/clip.mp4")
        // Both adds are answered with the same body, so only two SUCCESS rows prove that the
        // duplicate link was not merged or skipped.
        val rows = awaitRows { rows -> rows.size == 2 && rows.all { it.status == DownloadStatus.SUCCESS } }
        assertEquals(listOf("clip", "clip"), rows.map { File(it.filePath).readText() })
        // Distinct paths show the two rows did not write the same file. By the naming checked
        // above, the row id keeps them apart.
        assertEquals(2, rows.map { it.filePath }.distinct().size)
    }

    @Test fun mergeJoinsTheVideoAndAudioPartsIntoOneMp4() {
        val dir = app.cacheDir
        val video = Media.video(File(dir, "v.mp4")).readBytes()
        val audio = Media.audio(File(dir, "a.m4a")).readBytes()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody(Buffer().write(if (request.path == "/video") video else audio))
        }
        // MERGE takes a separate audio URL. The dispatcher serves the video bytes for /video and
        // the audio bytes for any other path.
        add("/video", Content.ActionAfter.MERGE, audioPath = "/audio")
        val row = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.SUCCESS }.single()

        assertTrue(row.filePath.endsWith(".mp4"))
        val streams = Media.streams(File(row.filePath))
        assertTrue(streams, streams.contains("Video: mpeg4") && streams.contains("Audio: aac"))
        // The intermediate parts use the extensions "video" and "audio" in place of the final one,
        // and both must be deleted after the merge.
        assertFalse(File(row.filePath.replaceAfterLast(".", "video")).exists())
        assertFalse(File(row.filePath.replaceAfterLast(".", "audio")).exists())
    }

    @Test fun eachStatusIsEmittedAsItWasWhenSent() {
        val gateway = GlobalContext.get().get<DownloadGateway>()
        val sent = runBlocking {
            // The Unconfined dispatcher runs the collector in place until it suspends, so it is
            // subscribed before the statuses are sent. take(2) ends the collection after two
            // values.
            val collected = async(Dispatchers.Unconfined) { gateway.statusFlow.take(2).map { it.status }.toList() }
            // Sent in a row on the gateway's thread, the second before the first is emitted.
            gateway.scope.launch { gateway.sendStatus(DownloadStatus.CONVERTING); gateway.sendStatus(DownloadStatus.SUCCESS) }
            withTimeout(10_000) { collected.await() }
        }
        // Both statuses must arrive in send order, neither dropped nor replaced by the later one.
        assertEquals(listOf(DownloadStatus.CONVERTING, DownloadStatus.SUCCESS), sent)
    }

    @Test fun convertMakesAnMp3OfTheDownloadedAudio() {
        val audio = Media.audio(File(app.cacheDir, "a.m4a")).readBytes()
        server.enqueue(MockResponse().setBody(Buffer().write(audio)))
        add("/song", Content.ActionAfter.CONVERT, format = "mp3")
        val row = awaitRows { rows -> rows.singleOrNull()?.status == DownloadStatus.SUCCESS }.single()

        assertTrue(row.filePath.endsWith(".mp3"))
        // The mp3 target holds an mp3 audio stream, so the aac download really went through
        // ffmpeg.
        assertTrue(Media.streams(File(row.filePath)).contains("Audio: mp3"))
        assertFalse(File(row.filePath.replaceAfterLast(".", "m4a")).exists())
        assertEquals("Download complete", notifications().single().extras.getString("android.text"))
        // Runs any main-looper work still posted before tearDown resets the app globals.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
