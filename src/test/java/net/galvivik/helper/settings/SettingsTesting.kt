/*
 * Shared helpers for the Robolectric screen tests: one hosts a fragment in a fresh
 * AppCompatActivity, and the other pumps the main looper until a condition holds.
 */
package net.galvivik.helper.settings

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (work on Dispatchers.IO finishes in the background). */
fun waitUntil(done: () -> Boolean) {
    // Gives up after ten seconds of wall-clock time. Each round idles the main looper, checks the
    // condition, then sleeps 20 ms so that background threads can progress.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** An activity of the app's theme holding [fragment] as its screen, as a tab's container would. */
fun <F : Fragment> showScreen(fragment: F): F {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // commitNow attaches the fragment synchronously; the idle that follows runs anything the
    // fragment posted to the main looper.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return fragment
}
