/*
 * Runs the app's batch conversion and its two reminder workers against the WorkManager instance
 * and Koin graph that the App creates on start. A conversion is started through
 * StartConvertUseCase while ConvertStatusUseCase's flow is collected, and its output files are
 * checked with Media. The reminders are built through the configured worker factory by run, and
 * their notifications are read from the shadow NotificationManager. Files are written under
 * Storage's download path or the cache directory, and download rows go through the Room download
 * DAO.
 */
package net.galvivik.helper.downloads

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.convert.di.ConvertStatusUseCase
import app.convert.di.StartConvertUseCase
import app.download2.DownloadEntity
import downloads.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.convert.ConvertWorker
import net.galvivik.helper.lib.downloads.database.Database
import net.galvivik.helper.lib.remind.RemindDeleteOldFilesWorker
import net.galvivik.helper.lib.remind.RemindNewFilesWorker
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import scheduler.Scheduler
import storage.Storage
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Batch convert and the reminders, on WorkManager with Koin's worker factory as the App sets them up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ConvertAndRemindTest {
    /**
     * Getters, not stored values, so each access reads the application and Koin context of the
     * current test's start; resetAppGlobals clears them afterwards.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()

    @After fun tearDown() = resetAppGlobals()

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Blocks on the future and returns the first WorkInfo for the unique name, or null when
     * nothing is enqueued under it.
     */
    private fun unique(name: String): WorkInfo? = WorkManagerImpl.getInstance(app).getWorkInfosForUniqueWork(name).get().firstOrNull()

    /** Builds the worker through the worker factory WorkManager was configured with, and runs it. */
    private fun run(worker: Class<out ListenableWorker>): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance(app)
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor),
        )
        return wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params)!!
            .startWork().get(20, TimeUnit.SECONDS)
    }

    /**
     * clip.mp3 already exists with the text "taken", so converting clip.mp4 must leave that file
     * untouched and write clip(2).mp3 instead. The apostrophe in "Tom's clip.mp4" must survive
     * into "Tom's clip.mp3". Both outputs are probed for an mp3 audio stream.
     */
    @Test fun batchConvertMakesMp3sAndTheStatusFollowsTheWork() {
        val dir = File(koin.get<Storage>().getDownloadPath()).apply { mkdirs() }
        val video = File(dir, "clip.mp4")
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5", "-f", "lavfi", "-i", "sine=duration=1",
            "-c:v", "mpeg4", "-c:a", "aac", "-shortest", video.path)
        File(dir, "clip.mp3").writeText("taken")
        val quoted = video.copyTo(File(dir, "Tom's clip.mp4"))

        val statuses = mutableListOf<Any>()
        // With the unconfined dispatcher, statuses are collected on the thread that emits them, so
        // the list fills while the test thread polls.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        koin.get<ConvertStatusUseCase>().createFlow().onEach { statuses += it }.launchIn(scope)
        // first() waits only for the start flow's first value; the conversion itself goes on in
        // the background work.
        runBlocking { koin.get<StartConvertUseCase>().createFlow(setOf(video.path, quoted.path)).first() }

        // The loop polls for 30 seconds, pumping the main looper; on timeout the message carries
        // every collected status and the unique work's info.
        val end = System.currentTimeMillis() + 30_000
        while (ConvertStatusUseCase.Succeeded !in statuses) {
            check(System.currentTimeMillis() < end) { "convert never finished: $statuses ${unique(ConvertWorker.WORK_NAME)}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        scope.cancel()
        assertTrue(statuses.first() is ConvertStatusUseCase.Running)
        assertEquals("taken", File(dir, "clip.mp3").readText())
        assertTrue(Media.streams(File(dir, "clip(2).mp3")).contains("Audio: mp3"))
        assertTrue(Media.streams(File(dir, "Tom's clip.mp3")).contains("Audio: mp3"))
    }

    /**
     * Both reminders are expected to be enqueued by the app's start alone, with no test setup.
     * NotificationHelper is resolved from Koin before the channels are read, and both channel ids
     * must then exist.
     */
    @Test fun appStartSchedulesBothRemindersAndCreatesTheChannels() {
        assertEquals(WorkInfo.State.ENQUEUED, unique(Scheduler.WORK_NEW_FILES)!!.state)
        assertEquals(WorkInfo.State.ENQUEUED, unique(Scheduler.WORK_OLD_FILES)!!.state)
        koin.get<notification.NotificationHelper>()
        val channels = notifications().notificationChannels.map { (it as android.app.NotificationChannel).id }
        assertTrue(channels.containsAll(listOf("channel_id_downloads", "channel_id_remind")))
    }

    /**
     * Of the two rows, the paused half.mp4 and the successful "song" pointing at an existing file,
     * one notification is posted on the remind channel, and its text is the successful row's name.
     */
    @Test fun newFilesReminderPointsAtAFinishedDownload() {
        val dao = koin.get<Database>().downloadDao()
        val song = File(app.cacheDir, "song.mp3").apply { writeText("x") }
        runBlocking {
            dao.insertAll(arrayListOf(
                DownloadEntity(DownloadStatus.PAUSED, 0, -1, -1, "u", "", "d", "half.mp4", "mp4", Content.ActionAfter.NONE, "/x/half.mp4"),
                DownloadEntity(DownloadStatus.SUCCESS, 1, 1, 0, "u", "", "d", "song", "mp3", Content.ActionAfter.CONVERT, song.path),
            ))
        }
        assertEquals(ListenableWorker.Result.success(), run(RemindNewFilesWorker::class.java))
        val posted = notifications().allNotifications.single()
        assertEquals("channel_id_remind", posted.channelId)
        assertEquals("song", posted.extras.getString("android.text"))
    }

    /**
     * The row points at a path that does not exist, and the reminder still posts its notification
     * with the row's name.
     */
    @Test fun newFilesReminderForAFileWithNoPictureStillShows() {
        val gone = File(app.cacheDir, "notes.pdf").path // deleted since it was downloaded
        runBlocking {
            koin.get<Database>().downloadDao().insertAll(arrayListOf(
                DownloadEntity(DownloadStatus.SUCCESS, 1, 1, 0, "u", "", "d", "notes", "pdf", Content.ActionAfter.NONE, gone),
            ))
        }
        assertEquals(ListenableWorker.Result.success(), run(RemindNewFilesWorker::class.java))
        assertEquals("notes", notifications().allNotifications.single().extras.getString("android.text"))
    }

    /**
     * With an empty download folder, the worker posts nothing and the unique work's id changes, so
     * a new run has been enqueued. Then four files are written, but s.mp4 sits in "Sample Files":
     * a.mp4 plus album/b.mp3 and album/c.mp3 make the expected count of 3.
     */
    @Test fun oldFilesReminderCountsDownloadsOrSchedulesTheNextRun() {
        val dir = File(koin.get<Storage>().getDownloadPath()).apply { mkdirs() }
        val before = unique(Scheduler.WORK_OLD_FILES)!!.id
        assertEquals(ListenableWorker.Result.success(), run(RemindDeleteOldFilesWorker::class.java))
        assertTrue(notifications().allNotifications.isEmpty())
        assertTrue(unique(Scheduler.WORK_OLD_FILES)!!.id != before)

        File(dir, "a.mp4").writeText("a")
        File(dir, "Sample Files").mkdirs()
        File(dir, "Sample Files/s.mp4").writeText("s")
        File(dir, "album").mkdirs()
        File(dir, "album/b.mp3").writeText("b")
        File(dir, "album/c.mp3").writeText("c")
        assertEquals(ListenableWorker.Result.success(), run(RemindDeleteOldFilesWorker::class.java))
        assertEquals("You have 3 downloaded files", notifications().allNotifications.single().extras.getString("android.text"))
    }
}
