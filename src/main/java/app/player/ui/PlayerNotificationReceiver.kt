package app.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import net.galvivik.helper.feature.player.MediaPlayerPresenter

class PlayerNotificationReceiver(private val presenter: MediaPlayerPresenter) : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent?) {
    // Only the clear action is handled. Null intents and other intents are ignored.
    if (intent != null && intent.getBooleanExtra("notification_action_clear", false)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        presenter.closePlayer()
        presenter.viewState.showIdle()
      } else {
        // Before Android 8.0 the player is stopped (it is the shared Koin single) and detached from the notification manager,
        // and no idle state is shown.
        presenter.player.stop()
        presenter.notificationManager?.setPlayer(null)
      }
    }
  }
}
