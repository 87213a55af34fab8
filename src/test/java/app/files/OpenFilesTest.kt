/*
 * Drives MainActivity's files tab through a fresh FilesEnv per test and checks what a tap on a
 * listed file starts. Files are created with env.addFile, which returns the path later compared
 * against the player queue or the viewer's share arguments. The tab and page are reached through
 * env.filesTab().page(n); tap waits for the row to be shown before clicking it. Audio and video
 * end up in the player resolved from Koin's global context. Images start ImageViewerActivity,
 * which the test builds itself from the recorded intent, and the empty state's button switches to
 * the browser fragment.
 */
package app.files

import android.view.View
import app.files.delete.DeleteFileDialogFragment
import app.media.files.BaseMediaFilesFragment
import app.sharing.SharingDialogFragment
import com.example.savefromNew.R
import com.google.android.exoplayer2.ExoPlayer
import downloads.DownloadStatus
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity
import net.galvivik.helper.resetAppGlobals
import net.galvivik.helper.writeWav
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Tapping a file in MainActivity's files tab: the player, the image viewer; the empty state's button. */
@RunWith(RobolectricTestRunner::class)
class OpenFilesTest {
    private lateinit var env: FilesEnv

    /**
     * A new FilesEnv is built before each test so no files or downloads carry over, and
     * resetAppGlobals runs after each one.
     */
    @Before fun setUp() { env = FilesEnv() }
    @After fun tearDown() = resetAppGlobals()

    /**
     * Resolved from Koin's global context on every call, so it reads the player of the app the
     * current test started.
     */
    private fun player(): ExoPlayer = GlobalContext.get().get()
    /**
     * Each queued item's local URI path, in queue order, so it can be compared with the paths
     * addFile returned; the !! fails the test for an item with no local configuration.
     */
    private fun queue() = (0 until player().mediaItemCount).map { player().getMediaItemAt(it).localConfiguration!!.uri.path }

    /** MainActivity's files tab: taps the row at position of the page at tab. */
    private fun tap(tab: Int, position: Int): BaseMediaFilesFragment = env.filesTab().page(tab).also { page ->
        waitFor("listed") { page.row(position).isShown }
        // The click comes only after the wait, because a row that is not yet laid out would ignore
        // it.
        page.row(position).performClick()
    }

    /**
     * a has 2 as its last addFile argument and b has 1; the expected queue [a, b] lists a first,
     * so row 1 is b and the current index must be 1.
     */
    @Test fun tappedAudioPlaysWithThePagesListAsPlaylist() {
        val (a, b) = listOf("a.wav" to 2L, "b.wav" to 1L).map { (name, date) -> env.addFile(name, "audio", 10, date).also { File(it).writeWav() } }
        val audio = tap(3, 1)
        waitFor("player") { queue() == listOf(a, b) }
        assertEquals(1, player().currentMediaItemIndex)
        assertTrue(player().playWhenReady)
        assertTrue(audio.requireActivity().supportFragmentManager.findFragmentByTag("MediaPlayerFragment")!!.isVisible)
    }

    /**
     * The photo is left out of the queue, and song (3) comes before clip (1); tapping the download
     * row makes clip, at index 1, the current item.
     */
    @Test fun finishedDownloadPlaysAmongTheListsVideosAndAudio() {
        val clip = env.addFile("clip.mp4", "video", 10, 1)
        val song = env.addFile("song.mp3", "audio", 10, 3)
        env.addFile("photo.jpg", "images", 10, 2)
        env.setDownloads(clip to DownloadStatus.SUCCESS)
        // row 0 is the header of the new downloads
        tap(0, 1)
        waitFor("player") { queue() == listOf(song, clip) }
        assertEquals(1, player().currentMediaItemIndex)
    }

    /**
     * a (2) is listed before b (1), so tapping row 1 opens the viewer at page 1, which is b.
     */
    @Test fun tappedImageOpensTheViewerThereWhichSwipesSharesAndDeletes() {
        val a = env.addFile("a.jpg", "images", 10, 2)
        val b = env.addFile("b.jpg", "images", 10, 1)
        val images = tap(2, 1)
        idle()
        // Robolectric only records the started activity, so the viewer is built here from that
        // recorded intent.
        val intent = shadowOf(images.requireActivity()).nextStartedActivity
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        idle()
        val pager = viewer.binding.pager
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // Page 0 is a, so the share sheet must carry only a's path.
        pager.setCurrentItem(0, false)
        viewer.binding.toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        idle()
        val share = viewer.supportFragmentManager.fragments.filterIsInstance<SharingDialogFragment>().single()
        assertEquals(arrayListOf(a), share.requireArguments().getStringArrayList("argument_paths"))

        // Back on page 1 (b): deleting it must remove the file and leave one page.
        pager.setCurrentItem(1, false)
        assertTrue(viewer.binding.toolbar.menu.findItem(R.id.action_delete).isVisible)
        viewer.binding.toolbar.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        assertTrue(viewer.supportFragmentManager.fragments.any { it is DeleteFileDialogFragment })
        // android.R.id.button1 is the alert dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertFalse(File(b).exists())
        assertEquals(1, pager.adapter!!.itemCount)
    }

    @Test fun emptyStatesDownloadButtonOpensTheBrowserTab() {
        val files = env.filesTab()
        val videos = files.page(1)
        // The videos page has no files in this test, so it shows its empty-state layout instead of
        // rows.
        waitFor("empty state") { videos.requireView().findViewById<View>(R.id.cl_empty_data).isShown }
        videos.requireView().findViewById<View>(R.id.btn_download).performClick()
        idle()
        // The browser is looked up in the fragment manager that holds the files tab, because the
        // two are swapped there.
        val fm = files.parentFragmentManager
        assertTrue(fm.findFragmentByTag("browser_tag")!!.isVisible)
        assertFalse(files.isVisible)
    }
}
