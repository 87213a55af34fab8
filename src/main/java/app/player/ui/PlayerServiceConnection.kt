/*
 * Ties the player notification to a foreground service: every posted notification starts the
 * service named by the intent, and every cancellation stops it. On Android 8.0 and later the
 * notification is first handed to the presenter's navigator.
 */
package app.player.ui

import android.app.Notification
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import mediaplayer.MediaPlayerNotificationService
import net.galvivik.helper.feature.player.MediaPlayerPresenter

class PlayerServiceConnection(
  private val presenter: MediaPlayerPresenter,
  private val intent: Intent
) : PlayerNotificationManager.NotificationListener {

  override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      presenter.navigator.notification = notification
    }
    // The service calls startForeground with the stored notification
    ContextCompat.startForegroundService(presenter.context, intent)
  }

  override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
    // The player is stopped only when the user dismissed the player notification; other
    // cancellations just stop the service.
    if (notificationId == MediaPlayerNotificationService.NOTIFICATION_ID_PLAYER && dismissedByUser) {
      presenter.player.stop()
    }
    presenter.context.stopService(intent)
  }
}
