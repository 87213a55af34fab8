/*
 * Opens ImageViewerActivity in three ways: from createIntent with a list of paths, from an
 * ACTION_VIEW intent with a URI, and from an intent resolved through the package manager. Each
 * test then checks the pager, the delete item's visibility, or the stream the share intent hands
 * on. Images are files of 64 zero bytes, so only page counts and byte sizes are compared, never
 * pixels. The share chain goes through SharingDialogFragment's button, and the chooser intent
 * Robolectric records is read back from the application's shadow.
 */
package net.galvivik.helper.actions

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import app.files.delete.DeleteFileDialogFragment
import app.sharing.SharingDialogFragment
import com.example.savefromNew.R
import net.galvivik.helper.feature.imageviewer.ImageViewerActivity
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    @After fun tearDown() = resetAppGlobals()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the path of a file of 64 zero bytes; the size query in the sharing test expects
     * exactly 64.
     */
    private fun image(name: String) =
        File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(ByteArray(64)) }.path

    /**
     * setup drives the activity to resumed, and the idle lets the pager fill before it is read.
     */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get().also { idle() }

    @Test fun imagesPageListSwipesAndDeletesTheShownImage() {
        val paths = listOf(image("a.jpg"), image("b.jpg"), image("c.jpg"))
        val app = RuntimeEnvironment.getApplication()
        val viewer = open(ImageViewerActivity.createIntent(app, paths, 1, true))
        val pager = viewer.binding.pager
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // Moving to page 2 makes c the image to delete, so two pages remain afterwards.
        pager.setCurrentItem(2, false)
        val delete = viewer.binding.toolbar.menu.findItem(R.id.action_delete)
        assertTrue(delete.isVisible)

        viewer.binding.toolbar.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        assertTrue(viewer.supportFragmentManager.fragments.any { it is DeleteFileDialogFragment })
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertFalse(File(paths[2]).exists())
        assertEquals(2, pager.adapter!!.itemCount)
    }

    @Test fun viewIntentShowsTheImageAndSharesItWithoutDelete() {
        val path = image("sent.png")
        val viewer = open(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(path)), "image/png")
            .setClass(RuntimeEnvironment.getApplication(), ImageViewerActivity::class.java))
        assertEquals(1, viewer.binding.pager.adapter!!.itemCount)
        // a uri, not a file of the lists: nothing to delete
        assertFalse(viewer.binding.toolbar.menu.findItem(R.id.action_delete).isVisible)
        viewer.binding.toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        idle()
        val share = viewer.supportFragmentManager.fragments.filterIsInstance<SharingDialogFragment>().single()
        // Sharing from a URI sends its result under "request_key_share".
        assertEquals("request_key_share", share.requireArguments().getString("argument_request_key"))
    }

    /** The viewer as another app starts it: the intent resolved by the package manager. */
    private fun openResolved(intent: Intent): ImageViewerActivity {
        // The !! fails the test when no activity declares a filter for the intent.
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        // The intent is pointed at the resolved component, so it is opened the way the manifest
        // routes it.
        return open(intent.setClassName(info.packageName, info.name))
    }

    /** Share, then the share sheet's button: the stream that the share intent hands on. */
    @Suppress("DEPRECATION")
    private fun sharedStream(viewer: ImageViewerActivity): Uri {
        // Presses share in the toolbar, then the sheet's button, and takes EXTRA_STREAM from the
        // SEND intent inside the recorded chooser.
        viewer.binding.toolbar.menu.performIdentifierAction(R.id.action_share, 0)
        idle()
        viewer.supportFragmentManager.fragments.filterIsInstance<SharingDialogFragment>().single().requireView().findViewById<View>(R.id.btn_share).performClick()
        idle()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    @Test fun sharingAnImageAnotherAppOpenedHandsOnThatImage() {
        val given = Uri.parse("content://media/external/images/media/7")
        // A content URI given by another app is handed on unchanged.
        assertEquals(given, sharedStream(openResolved(Intent(Intent.ACTION_VIEW).setDataAndType(given, "image/jpeg"))))
        val file = Uri.fromFile(File(image("sent.png")))
        val shared = sharedStream(openResolved(Intent(Intent.ACTION_VIEW).setDataAndType(file, "image/png")))
        // what the receiver reads: the image's 64 bytes, not an empty file
        val size = RuntimeEnvironment.getApplication().contentResolver.query(shared, arrayOf(OpenableColumns.SIZE), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        assertEquals(64L, size)
    }

    @Test fun imageIntentsResolveToTheViewer() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        for (action in listOf(Intent.ACTION_VIEW, Intent.ACTION_SEND)) {
            // Both actions with image/jpeg must list the viewer, and the action is the assertion
            // message when one does not.
            val found = pm.queryIntentActivities(Intent(action).setType("image/jpeg"), 0)
            assertTrue(action, found.any { it.activityInfo.name == ImageViewerActivity::class.java.name })
        }
    }
}
