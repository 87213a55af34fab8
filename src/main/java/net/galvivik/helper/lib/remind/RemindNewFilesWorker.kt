/*
 * Takes the current list from NewFilesStore, picks one entry at random and posts a reminder that
 * opens that file, with a large icon built from the file or from a bundled music icon for audio.
 * take(1) ends the collect after the first emission, so doWork returns once that list is handled.
 * An empty list posts nothing. The run reports success in both cases. Analytics are sent only when
 * a notification is posted.
 */
package net.galvivik.helper.lib.remind

import analytics.AnalyticsTracker
import android.app.PendingIntent
import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.example.savefromNew.R
import zalnovel.FileTypes
import app.remind.store.NewFilesStore
import kotlinx.coroutines.flow.take
import notification.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemindNewFilesWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), KoinComponent {

    private val newFilesStore: NewFilesStore by inject()
    private val notificationHelper: NotificationHelper by inject()
    private val analytics: AnalyticsTracker by inject()

    override suspend fun doWork(): Result {
        // The current list of finished downloads is handled once.
        newFilesStore.observe().take(1).collect { downloads ->
            if (downloads.isEmpty()) {
                // This leaves only the collect lambda, so doWork still returns success below.
                return@collect
            }
            // random() throws on an empty list, which the check above rules out.
            val download = downloads.random()
            val isAudio = FileTypes.isAudio(download.extension)
            val fileName = download.name
            val filePath = download.filePath

            // Audio gets the bundled music icon drawn at 256x256. Other files are decoded from
            // their path by Glide, and get() blocks until that is done; a file that can't be
            // decoded (a document, a missing file) leaves the large icon out.
            val largeIcon = if (isAudio) {
                // If the drawable cannot be loaded, largeIcon is null.
                AppCompatResources.getDrawable(notificationHelper.context, R.drawable.ic_app_music)?.toBitmap(256, 256)
            } else {
                runCatching {
                    Glide.with(notificationHelper.context)
                        .asBitmap()
                        .load(filePath)
                        .submit()
                        .get()
                }.getOrNull()
            }

            // Clears what the sender has already posted before the new reminder goes out.
            notificationHelper.sender.cancelAll()

            // The tap target is the chosen file's path, not the downloads list.
            val intent = notificationHelper.intentFactory.openFileIntent(filePath)
            val pending = PendingIntent.getActivity(notificationHelper.context, 1, intent,
                NotificationHelper.pendingIntentFlag())

            val builder = NotificationCompat.Builder(notificationHelper.context, "channel_id_remind").apply {
                setContentTitle(notificationHelper.context.getString(R.string.notifications_remind_open_file))
                setContentText(fileName)
                setSmallIcon(R.drawable.ic_notification)
                setColor(ContextCompat.getColor(notificationHelper.context, R.color.primary))
                setLargeIcon(largeIcon)
                setContentIntent(pending)
                setAutoCancel(true)
                setPriority(NotificationCompat.PRIORITY_HIGH)
            }
            // Sent with id 1, which RemindDeleteOldFilesWorker also uses.
            notificationHelper.sender.send(builder.build(), 1)

            // Tracked only after a notification has been sent.
            analytics.track("notifications_remind_open_file", emptyMap())
        }
        return Result.success()
    }
}
