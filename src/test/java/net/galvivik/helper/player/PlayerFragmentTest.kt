/*
 * Runs the player screen inside a started MainActivity, with the ExoPlayer and settings objects
 * taken from Koin. Each test opens the player the way the main screen does, from a tab of the
 * stored file list or for a single file. It then drives controls by clicking the fragment's bound
 * views or dispatching touches, and checks the shared player's queue, speed and playWhenReady
 * against the views and presenter flags. idleUntil turns the main looper until a condition holds,
 * because the player and presenter update the screen through posted work. The files are small WAVs
 * written into the activity's cache directory.
 */
package net.galvivik.helper.player

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.files.dialogs.PlayerSpeedDialog
import app.main.FileItem
import app.main.FileListHolder
import app.player.menu.PlayerMenuSource
import app.player.ui.PlayerFragment
import app.player.ui.PlayerMenuDialog
import com.example.savefromNew.R
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.resetAppGlobals
import net.galvivik.helper.writeWav
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import net.galvivik.helper.main.MainActivity

/**
 * The player screen opened by the main screen, on the app's start and Koin modules. Robolectric
 * does not decode media, so the checks are on the player's queue and state and on what the screen
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    private lateinit var activity: MainActivity

    @Before fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
        )
        // Permissions are granted before the activity is set up, so no permission dialog covers
        // the screen.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After fun tearDown() = resetAppGlobals()

    private fun wav(name: String): File = File(activity.cacheDir, name).writeWav()

    /** Opens the player as the main screen does: from the lists (a tab index) or for a file. */
    private fun open(tab: Int = 0, path: String = "", uri: String = ""): PlayerFragment {
        // With neither a path nor a uri, the player opens on the stored list at the given tab.
        // Otherwise it opens the single file, and the argument left empty stays "".
        if (path.isEmpty() && uri.isEmpty()) activity.openPlaylistItem(tab) else activity.openMediaFile(uri, path)
        // Waits until the player has a queue, so the fragment exists and is bound before the
        // caller uses it.
        idleUntil { player().mediaItemCount > 0 }
        return activity.supportFragmentManager.findFragmentByTag("MediaPlayerFragment") as PlayerFragment
    }

    /**
     * The ExoPlayer is a Koin single, so the test reads the same instance the fragment controls.
     */
    private fun player(): ExoPlayer = GlobalContext.get().get()

    private fun idleUntil(condition: () -> Boolean) {
        // Tries up to 200 rounds of idle and a 10 ms sleep, then asserts the condition one last
        // time with a message.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("condition not met", condition())
    }

    @Test fun listOpensThePlayerOnTheStoredPlaylistAndStepsThroughIt() {
        val files = listOf(wav("a.wav"), wav("b.wav"))
        GlobalContext.get().get<FileListHolder>().replaceFiles(files.map { FileItem(it.name, it.path, "wav", 0) })
        val fragment = open(tab = 1)

        assertEquals(2, player().mediaItemCount)
        // Tab 1 starts the two-file queue at its second item, index 1, and playback is requested
        // at once.
        assertEquals(1, player().currentMediaItemIndex)
        assertTrue(player().playWhenReady)
        assertEquals("b.wav", fragment.binding.tvTitle.text.toString())
        assertTrue(fragment.binding.llFullPlayer.isVisible)

        fragment.binding.ivPrevious.performClick()
        idleUntil { fragment.binding.tvTitle.text.toString() == "a.wav" }
        assertEquals(0, player().currentMediaItemIndex)
        // After stepping back to a.wav, the next-up label names b.wav.
        assertEquals("b.wav", fragment.binding.tvNextTitle.text.toString())
    }

    @Test fun incomingUriPlaysOneItemCollapsesExpandsAndCloses() {
        val file = wav("c.wav")
        val fragment = open(uri = android.net.Uri.fromFile(file).toString())
        assertEquals(1, player().mediaItemCount)
        // A file uri becomes a one-item queue whose media item keeps the file's path.
        assertEquals(file.path, player().currentMediaItem?.localConfiguration?.uri?.path)
        // not subscribed: the ad overlay shows over the expanded portrait player
        assertTrue(fragment.binding.flAdOverlay.isVisible)

        fragment.binding.ivCollapse.performClick()
        // Collapsing switches the presenter flag and swaps the full player for the collapsed bar
        // at once, with no looper idle needed.
        assertTrue(fragment.presenter.collapsed)
        assertTrue(fragment.binding.llCollapsedPlayer.isVisible)
        assertFalse(fragment.binding.llFullPlayer.isVisible)
        assertEquals("c.wav", fragment.binding.tvCollapsedTitle.text.toString())

        fragment.binding.llCollapsedPlayer.performClick()
        assertFalse(fragment.presenter.collapsed)
        assertTrue(fragment.binding.llFullPlayer.isVisible)

        fragment.binding.ivCollapse.performClick()
        // Close is tapped from the collapsed state, which is where ivClose is used in the touch
        // test below.
        fragment.binding.ivClose.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MediaPlayerFragment") == null }
        // The fragment removes itself by tag, and the presenter records that it is closed.
        assertTrue(fragment.presenter.isClosed)
    }

    @Test fun playlistSheetListsTheQueueAndTheNotificationStartsTheService() {
        val files = listOf(wav("f.wav"), wav("g.wav"))
        GlobalContext.get().get<FileListHolder>().replaceFiles(files.map { FileItem(it.name, it.path, "wav", 0) })
        val fragment = open(tab = 0)
        // Robolectric's audio sink takes samples at once, so the queue is held on its first item;
        // the sheet names the next item of the prepared queue
        player().pause()
        player().seekTo(0, 0)
        idleUntil { player().currentMediaItemIndex == 0 && player().nextMediaItemIndex == 1 }
        fragment.binding.ivPlaylist.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The playlist sheet is a child fragment found by its tag. Its rows are filled
        // asynchronously, hence the wait on the child count.
        val sheet = fragment.childFragmentManager.findFragmentByTag("PlayListDialog")!!.requireView()
        val rows = sheet.findViewById<android.widget.LinearLayout>(R.id.ll_play_list_items)
        val title = sheet.findViewById<android.widget.TextView>(R.id.tv_play_list_title)
        idleUntil { rows.childCount == 2 }
        assertEquals("g.wav", title.text.toString())
        // The first row is selected because the player was held on item 0.
        assertTrue(rows.getChildAt(0).isSelected)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedService() != null }
        // Playing from the list also starts the media notification service, which is seen through
        // the application shadow's queue of started services.
        assertEquals(mediaplayer.MediaPlayerNotificationService::class.java.name, app.nextStartedService.component?.className)
    }

    @Test fun speedDialogAppliesTheChosenSpeed() {
        val fragment = open(path = wav("d.wav").path)
        fragment.binding.tvSpeed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("PlayerSpeedDialog") as PlayerSpeedDialog
        assertTrue(dialog.binding.ivSpeed1.isVisible)

        dialog.binding.tvSpeed15.performClick()
        idleUntil { fragment.binding.tvSpeed.text.toString() == "1.5x" }
        // Choosing 1.5x both updates the label and sets the player's playback speed.
        assertEquals(1.5f, player().playbackParameters.speed)
        // The speed dialog dismisses itself after a choice.
        assertNull(fragment.childFragmentManager.findFragmentByTag("PlayerSpeedDialog"))
    }

    @Test fun menuTurnsBackgroundListeningOffAndThePlayerPausesWhenLeft() {
        val fragment = open(path = wav("e.wav").path)
        fragment.binding.ivMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = fragment.childFragmentManager.findFragmentByTag(PlayerMenuDialog.TAG) as PlayerMenuDialog
        val box = menu.requireView().findViewById<android.widget.CheckBox>(R.id.cb_background_listening)
        // The checkbox reflects the stored setting, which arrives asynchronously and is on at
        // first.
        idleUntil { box.isChecked }

        box.performClick()
        val settings = GlobalContext.get().get<PlayerMenuSource>()
        // Both the stored value read from PlayerMenuSource and the presenter's own flag must turn
        // off.
        idleUntil { runBlocking { !settings.observeBackgroundListening().first() } && !fragment.presenter.backgroundListeningEnabled }

        // Hides the fragment and calls onStop directly to stand in for the user leaving the
        // screen. With background listening off, playback stops.
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        fragment.onStop()
        assertFalse(player().playWhenReady)
    }

    @Test fun pauseStopsPlaybackAndShowsThePlayButton() {
        val fragment = open(path = wav("p.wav").path)
        // the expanded player as it shows while playing
        fragment.presenter.viewState.showPlaying()
        // Pause stops playWhenReady and swaps the pause button for the play button at once.
        fragment.binding.ivPause.performClick()
        assertFalse(player().playWhenReady)
        assertTrue(fragment.binding.ivPlay.isVisible)
        assertFalse(fragment.binding.ivPause.isVisible)
    }

    /** The view a finger lands on at (x, y) of the window: the topmost one shown there. */
    private fun viewAt(view: View, x: Int, y: Int): View = (view as? ViewGroup)?.let { group ->
        (group.childCount - 1 downTo 0).map(group::getChildAt)
            .firstOrNull { it.isVisible && x in it.left until it.right && y in it.top until it.bottom }
            ?.let { viewAt(it, x - it.left, y - it.top) }
    } ?: view

    @Test fun collapsedBarControlsCanBeTappedWhileUnpaid() {
        val fragment = open(path = wav("t.wav").path)
        // not subscribed: the ad place is on
        assertTrue(fragment.binding.flAdOverlay.isVisible)
        fragment.binding.ivCollapse.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val close = fragment.binding.ivClose
        // getLocationInWindow fills the array with the view's x and y in window coordinates, the
        // same space as the decor view's touch events.
        val at = IntArray(2).also(close::getLocationInWindow)
        val (x, y) = at[0] + close.width / 2f to at[1] + close.height / 2f
        // Checks that nothing else, such as the ad overlay, lies over the close button's centre.
        assertSame(close, viewAt(activity.window.decorView, x.toInt(), y.toInt()))

        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point and time form a tap through the real touch dispatch,
        // unlike performClick, so an overlapping view would swallow it.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
        idleUntil { fragment.presenter.isClosed }
    }
}
