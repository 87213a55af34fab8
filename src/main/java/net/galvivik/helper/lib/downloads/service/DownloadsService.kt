/*
 * Android service that turns intent commands into DownloadsManager flows and mirrors download
 * events into one notification. onCreate installs the gateway's single listener. Located puts the
 * service in the foreground, and Progress updates that same notification id. Completed swaps it
 * for a tappable finished notice and leaves the foreground while keeping the notice. Removed stops
 * the service, and Failed drops the foreground state along with its notice. onStartCommand maps
 * "extra_command" to a flow collected in serviceScope, which onDestroy cancels.
 */
package net.galvivik.helper.lib.downloads.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.example.savefromNew.R
import downloaditems.DownloadItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import notification.NotificationHelper
import org.koin.android.ext.android.inject

class DownloadsService : Service() {
    /**
     * SupervisorJob keeps one failing command flow from cancelling the others launched in this
     * scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val downloadManager: DownloadsManager by inject()
    private val notificationHelper: NotificationHelper by inject()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        // The gateway holds one listener, so assigning here replaces any earlier consumer of its
        // events.
        downloadManager.gateway.listener = { event ->
            with(notificationHelper) {
                when (event) {
                    is DownloadsManager.DownloadEvent.Progress -> {
                        // Its request code differs from the Completed notice's, so the two
                        // PendingIntents stay distinct.
                        val contentIntent = PendingIntent.getActivity(
                            context,
                            20220915,
                            intentFactory.mainIntent(),
                            NotificationHelper.pendingIntentFlag()
                        )
                        val notification = NotificationCompat.Builder(context, "channel_id_downloads")
                            .setContentTitle(event.name)
                            .setContentText(context.getString(R.string.notifications_download_in_progress))
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setProgress(100, event.progressPercent, false)
                            .setContentIntent(contentIntent)
                            .build()
                        // It reuses the id passed to startForeground, so progress overwrites the
                        // foreground notice instead of adding another.
                        sender.send(notification, 2355)
                    }
                    is DownloadsManager.DownloadEvent.Located -> {
                        val notification = NotificationCompat.Builder(context, "channel_id_downloads")
                            .setContentTitle(event.fileName)
                            .setContentText(context.getString(R.string.notifications_download_in_progress))
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .build()
                        // Each download's Located event puts the service back in the foreground
                        // before its progress arrives.
                        startForeground(2355, notification)
                    }
                    is DownloadsManager.DownloadEvent.Completed -> {
                        val fileName = event.path.substringAfterLast("/")
                        // It clears the progress notice, and anything else this sender posted,
                        // before the finished one is shown.
                        sender.cancelAll()
                        val notification = NotificationCompat.Builder(context, "channel_id_downloads")
                            .setContentText(context.getString(R.string.notifications_download_complete))
                            .setContentTitle(fileName)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setProgress(0, 0, false)
                            .setContentIntent(
                                PendingIntent.getActivity(
                                    context,
                                    202209151,
                                    intentFactory.openFileIntent(event.path),
                                    NotificationHelper.pendingIntentFlag()
                                )
                            )
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .build()
                        sender.send(notification, 2355)
                        // The service leaves the foreground, but passing false keeps the completed
                        // notice so it can still be tapped.
                        stopForeground(false)
                    }
                    is DownloadsManager.DownloadEvent.Removed -> serviceScope.launch {
                        // stopSelf leads to onDestroy, which cancels serviceScope and with it any
                        // command flows still running.
                        stopSelf()
                    }
                    // A failed download's progress notice goes, and with it the foreground state;
                    // waiting downloads still start.
                    is DownloadsManager.DownloadEvent.Failed -> stopForeground(true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.extras != null) {
            // A missing extra becomes "", which matches no branch, so the intent is ignored.
            val command = intent.extras?.get("extra_command") ?: ""

            if (command == "command_add") {
                val downloadItems = intent.getParcelableArrayListExtra<DownloadItem>("extra_download")
                downloadItems?.let {
                    // Flows are launched and not awaited, so several commands can run at once in
                    // serviceScope.
                    downloadManager.addDownloads(it).launchIn(serviceScope)
                }
            } else if (command == "command_resume") {
                // The -1 default plus the check below means an intent without an id does nothing.
                val id = intent.getLongExtra("extra_id", -1)

                if (id > -1) {
                    downloadManager.resume(id).launchIn(serviceScope)
                }
            } else if (command == "command_pause") {
                val id = intent.getLongExtra("extra_id", -1)

                if (id > -1) {
                    downloadManager.pause(id).launchIn(serviceScope)
                }
            } else if (command == "command_remove") {
                val id = intent.getLongExtra("extra_id", -1)

                if (id > -1) {
                    downloadManager.cancel(id).launchIn(serviceScope)
                }
            }
        }

        // The base class's default restart mode is returned for every command.
        return super.onStartCommand(intent, flags, startId)
    }
}
