/*
 * Counts the items in the downloads directory and, when there are any, posts a high-priority
 * reminder that opens the downloads screen; when there are none it calls scheduler.scheduleNext()
 * instead. Storage, notification helper, scheduler and analytics come from Koin on first use.
 * Items in the top-level "Sample Files" entry are not counted.
 */
package net.galvivik.helper.lib.remind

import analytics.AnalyticsTracker
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.savefromNew.R
import kotlinx.coroutines.flow.first
import notification.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import scheduler.Scheduler
import storage.Storage
import java.io.File

class RemindDeleteOldFilesWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), KoinComponent {

    private val storage: Storage by inject()
    private val notificationHelper: NotificationHelper by inject()
    private val scheduler: Scheduler by inject()
    private val analytics: AnalyticsTracker by inject()

    override suspend fun doWork(): Result {
        // first() suspends until the flow emits a downloads path, then uses that value only.
        val root = File(storage.getDownloadsDirFlow().first())
        // Top-level files count once each, directories count their direct children
        val total = root.listFiles()?.filterNot { it.name == "Sample Files" }?.sumOf { file ->
            if (file.isDirectory) {
                // A subdirectory whose listing returns null adds 0; for example, two files plus a
                // folder holding three entries give 5.
                file.listFiles()?.size ?: 0
            } else {
                1
            }
        } ?: 0

        // A missing or unreadable root makes listFiles() return null, so total falls back to 0 and
        // this branch is skipped.
        if (total > 0) {
            val intent = notificationHelper.intentFactory.downloadsIntent()
            val pending = PendingIntent.getActivity(notificationHelper.context, 1, intent, NotificationHelper.pendingIntentFlag())

            val builder = NotificationCompat.Builder(notificationHelper.context, "channel_id_remind").apply {
                setContentTitle(notificationHelper.context.resources.getString(R.string.notifications_remind_delete_old_files))
                // total both picks the plural form and fills the placeholder, so 5 gives the
                // plural text with "5".
                setContentText(notificationHelper.context.resources.getQuantityString(R.plurals.notifications_you_have_downloads, total, total))
                setSmallIcon(R.drawable.ic_notification)
                setColor(ContextCompat.getColor(notificationHelper.context, R.color.primary))
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(pending)
                setAutoCancel(true)
            }
            // Notification id 1 is the same id RemindNewFilesWorker sends with.
            notificationHelper.sender.send(builder.build(), 1)

            analytics.track("notifications_remind_delete_old_files", emptyMap())
        } else {
            scheduler.scheduleNext()
        }
        // Both branches report success, so WorkManager does not retry this run.
        return Result.success()
    }
}
