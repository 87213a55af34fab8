/*
 * Gives flags for pending intents. Update-current is always set, so an existing matching intent
 * takes the new extras, and immutable is added from API 31 on.
 */
package navigation

import android.app.PendingIntent
import android.os.Build

/** Flags of the app's pending intents: immutable where the platform asks for it (S and later). */
class PendingIntentFactory {
    companion object {
        fun pendingIntentFlags(): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
    }
}
