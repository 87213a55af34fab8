/*
 * On each start command the service posts the stored notification as its foreground notice. When
 * the task is removed, it broadcasts a clear action to the app's own receivers and stops itself.
 */
package mediaplayer

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * Keeps the app in the foreground while the player's notification is up. PlayerServiceConnection
 * starts it when the notification is posted (storing the notification here first) and stops it
 * when the notification goes. Removing the app's task clears the player.
 */
class MediaPlayerNotificationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground is called only from O on, and only when a notification has been stored;
        // otherwise the service runs without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification?.let { startForeground(NOTIFICATION_ID_PLAYER, it) }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        sendBroadcast(
            Intent(ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST)
                .setPackage(packageName)
                .putExtra("notification_action_clear", true)
        )
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val NOTIFICATION_ID_PLAYER = 20220121
        private const val ACTION_MEDIA_PLAYER_NOTIFICATION_BROADCAST = "media_player_notification_broadcast_action"

        /** The player notification last posted, shown by startForeground. */
        var notification: Notification? = null
    }
}
