/*
 * Shows each file-action dialog on a plain AppCompatActivity host and checks its effect on real
 * files in the app's filesDir. show registers fragment-result listeners for the given keys first,
 * so any result the dialog sends lands in results. A test can then assert that a key is present or
 * absent. click presses a view and idles the main looper, and shown reports whether a dialog of a
 * type is still attached to the host. The menu tests open FilesMenuDialogFragment for a tab, pick
 * a row and check the fragment or result that the row leads to.
 */
package net.galvivik.helper.actions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.files.delete.DeleteFileDialogFragment
import app.rename.RenameDialogFragment
import app.sharing.SharingDialogFragment
import com.example.savefromNew.R
import fileinfo.FileInfoDialogFragment
import files.menu.FilesMenuDialogFragment
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import removeduplicates.DuplicatesInDevelopmentFragment
import removeduplicates.RemoveDuplicatesFragment
import java.io.File

/** The file actions, each opened as its caller opens it, on files the test creates; the app's Koin wiring. */
@RunWith(RobolectricTestRunner::class)
class FileActionsTest {
    @After fun tearDown() = resetAppGlobals()

    /**
     * Keeps the last Bundle delivered for each request key; a key that is missing means the dialog
     * sent no result.
     */
    private val results = mutableMapOf<String, Bundle>()
    /**
     * Built on first use inside the test, then given the app theme that the dialogs' layouts are
     * inflated with.
     */
    private val host by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes the given number of zero bytes, 2048 by default, so the size lines have a known value
     * to compare.
     */
    private fun file(name: String, bytes: Int = 2048) =
        File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(ByteArray(bytes)) }

    /**
     * Listeners are set before show, because a result sent to a key with no listener would not
     * reach results. The idle lets the dialog create its view before requireView is called.
     */
    private fun <T : DialogFragment> show(dialog: T, vararg keys: String): T {
        keys.forEach { key -> host.supportFragmentManager.setFragmentResultListener(key, host) { k, b -> results[k] = b } }
        dialog.show(host.supportFragmentManager, null)
        idle()
        return dialog
    }

    /**
     * Null once the dialog has dismissed itself, which the tests use to check that an action
     * closes its sheet.
     */
    private inline fun <reified T> shown(): T? = host.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun click(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test fun shareSheetListsFilesAndHandsContentUrisToTheShareIntent() {
        val clip = file("clip.mp4", 4096)
        val sheet = show(SharingDialogFragment.newInstance("request_key_share", listOf(clip.path)), "request_key_share")
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_files)
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("1 file", sheet.requireView().findViewById<TextView>(R.id.tv_title).text)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("clip.mp4", row.findViewById<TextView>(R.id.tv_title).text)
        // Formatter is used here too, so the expected size follows the same locale rules as the
        // row.
        assertEquals(Formatter.formatFileSize(host, 4096), row.findViewById<TextView>(R.id.tv_description).text.toString())

        click(sheet, R.id.btn_share)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.example.downloader.provider", uri.authority)
        // The infix and binds tighter than !=, so this masks the read-grant flag out of the flags
        // and then compares the result with 0.
        assertTrue(Intent.FLAG_GRANT_READ_URI_PERMISSION and send.flags != 0)
        assertTrue("request_key_share" in results)
        assertNull(shown<SharingDialogFragment>())
    }

    @Test fun renameChecksTheNameThenRenamesKeepingTheExtension() {
        val clip = file("clip.mp4")
        val dialog = show(RenameDialogFragment.newInstance(3, "clip", clip.path, "request_key_rename"), "request_key_rename")
        val name = dialog.requireView().findViewById<EditText>(R.id.et_name)
        assertEquals("clip", name.text.toString())

        // The rejected name leaves the file in place, shows an error on the field and sends no
        // result.
        name.setText("bad name!")
        click(dialog, R.id.btn_rename)
        assertTrue(clip.exists())
        assertTrue(name.error != null)
        assertFalse("request_key_rename" in results)

        name.setText("holiday_1")
        click(dialog, R.id.btn_rename)
        // Only the base name was typed, and the .mp4 extension of the original is added back.
        val renamed = File(clip.parentFile, "holiday_1.mp4")
        assertFalse(clip.exists())
        assertTrue(renamed.exists())
        val result = results.getValue("request_key_rename")
        assertEquals(3, result.getInt("bundle_key_position"))
        assertEquals("holiday_1.mp4", result.getString("bundle_key_name"))
        assertEquals(renamed.path, result.getString("bundle_key_path"))
        assertNull(shown<RenameDialogFragment>())
    }

    @Test fun renameRefusesANameThatIsTaken() {
        val clip = file("clip.mp4")
        val other = file("other.mp4", 10)
        val dialog = show(RenameDialogFragment.newInstance(0, "clip", clip.path, "request_key_rename"), "request_key_rename")
        dialog.requireView().findViewById<EditText>(R.id.et_name).setText("other")
        click(dialog, R.id.btn_rename)
        assertTrue(clip.exists())
        // A length of 10 bytes shows that other was not overwritten by the 2048-byte clip.
        assertEquals(10L, other.length())
        assertFalse("request_key_rename" in results)
    }

    @Test fun deleteRemovesTheFilesAndReportsThem() {
        val a = file("a.jpg")
        val b = file("b.jpg")
        show(DeleteFileDialogFragment.newInstance("request_key_images_files_deleted", listOf(a.path, b.path)), "request_key_images_files_deleted")
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertFalse(a.exists() || b.exists())
        // The result lists the deleted paths in the order they were given.
        assertEquals(arrayListOf(a.path, b.path), results.getValue("request_key_images_files_deleted").getStringArrayList("argument_paths"))
    }

    /**
     * Opens the menu at list position 5 for the given tab. In these tests tab 1 uses video request
     * keys, tab 2 hides share for an image, and tab 3 hides convert for an MP3.
     */
    private fun menu(file: File, tab: Int, vararg keys: String) =
        show(FilesMenuDialogFragment.newInstance(file.name, file.path, file.extension, 5, tab), *keys)

    @Test fun menuRowsReachTheirActions() {
        val clip = file("clip.mp4")
        // select: the page enters select mode at the item
        click(menu(clip, 1, "request_key_video_enable_select_mode"), R.id.tv_select)
        assertEquals(5, results.getValue("request_key_video_enable_select_mode").getInt("bundle_key_position"))
        assertNull(shown<FilesMenuDialogFragment>())
        // convert: shown on the videos page only, enters its convert mode
        val videoMenu = menu(clip, 1, "request_key_video_enable_convert_mode")
        click(videoMenu, R.id.tv_convert)
        assertEquals(5, results.getValue("request_key_video_enable_convert_mode").getInt("bundle_key_position"))
        // Opened for tab 3, where the convert row is not shown.
        assertFalse(menu(file("song.mp3"), 3).requireView().findViewById<View>(R.id.tv_convert).isShown)
        // rename: the rename dialog with the name without extension; no page hears its reply (the list follows the rescan)
        click(menu(clip, 1), R.id.tv_rename)
        assertEquals("clip", shown<RenameDialogFragment>()!!.requireView().findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("", shown<RenameDialogFragment>()!!.requireArguments().getString("argument_request_key"))
        // share and delete: their sheets for this file
        click(menu(clip, 1), R.id.tv_share)
        assertEquals(arrayListOf(clip.path), shown<SharingDialogFragment>()!!.requireArguments().getStringArrayList("argument_paths"))
        click(menu(clip, 1), R.id.tv_delete)
        val delete = shown<DeleteFileDialogFragment>()!!.requireArguments()
        // Delete from the videos tab reports under the video request key.
        assertEquals("request_key_video_files_deleted", delete.getString("argument_request_key"))
    }

    @Test fun menuInfoOpensTheFileInfoSheet() {
        val photo = file("photo.jpg", 3000)
        val imageMenu = menu(photo, 2)
        // Share is hidden on the images tab's menu.
        assertFalse(imageMenu.requireView().findViewById<View>(R.id.tv_share).isShown)
        click(imageMenu, R.id.tv_info)
        val info = shown<FileInfoDialogFragment>()!!.requireView()
        assertEquals("jpg", info.findViewById<TextView>(R.id.tv_type_desc).text)
        assertEquals(photo.path, info.findViewById<TextView>(R.id.tv_download_path_desc).text)
        assertEquals(Formatter.formatFileSize(host, 3000), info.findViewById<TextView>(R.id.tv_weight_desc).text.toString())
        // The duration row is gone for an image.
        assertEquals(View.GONE, info.findViewById<View>(R.id.tv_duration_title).visibility)
        info.findViewById<View>(R.id.tv_download_path_desc).performClick()
        idle()
        // Tapping the path opens another dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun removeDuplicatesScreenTellsItIsInDevelopmentAndCloses() {
        // Shown without keys, since this screen sends no result.
        val screen = show(RemoveDuplicatesFragment())
        assertTrue(screen.childFragmentManager.fragments.any { it is DuplicatesInDevelopmentFragment })
        click(screen, R.id.btn_close)
        assertNull(shown<RemoveDuplicatesFragment>())
    }
}
