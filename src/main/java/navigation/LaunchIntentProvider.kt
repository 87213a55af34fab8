/*
 * Asks the package manager for this app's launcher intent, which is null when the app declares no
 * launcher activity.
 */
package navigation

import android.content.Context
import android.content.Intent

/** The intent that opens the app where the user left it (the player notification's tap). */
class LaunchIntentProvider(private val context: Context) {
    fun createLaunchIntent(): Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
}
