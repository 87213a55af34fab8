/*
 * Drives the settings screen, the download-folder dialog, the theme chooser and the support screen
 * in Robolectric. It reads real views and the DataStore, Storage and ThemeSettings taken from Koin
 * to check what each screen shows and saves. Each test builds its screen with showScreen, acts by
 * clicking views, and uses waitUntil so that background flows reach the UI before it asserts.
 * Preferences are written straight into the DataStore through store, so a screen that observes
 * them must react without being reopened. resetAppGlobals runs after every test.
 */
package net.galvivik.helper.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.core.view.isVisible
import app.support.SupportFragment
import app.theme.dialog.ChoiceThemeDialogFragment
import com.example.savefromNew.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.browser.settings.SettingsFragment
import net.galvivik.helper.browser.settings.download_path.ChangeDownloadPathDialogFragment
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import settings.ThemeSettings
import storage.Storage

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @After fun tearDown() = resetAppGlobals()

    /**
     * Looks up a dependency in the global Koin context by its reified type, so the test reads
     * state through the same container the screens resolve from.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * Edits the DataStore synchronously: runBlocking makes the write finish before the next
     * statement. The screen's reaction to the write still arrives asynchronously and needs
     * waitUntil.
     */
    private fun store(block: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) =
        runBlocking { koin<DataStore<Preferences>>().edit { block(it) } }

    /**
     * Reads a TextView's text as a String; requireView throws if the fragment's view has not been
     * created yet.
     */
    private fun text(fragment: androidx.fragment.app.Fragment, id: Int) =
        fragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Without stored credentials the inactive line is hidden. An invoice id alone shows it, and
     * setting the subscription status flag hides it again, all on the same screen instance.
     */
    @Test fun settingsShowTheDownloadPathAndTheInactiveSubscriptionLine() {
        val storage = koin<Storage>()
        val settings = showScreen(SettingsFragment())
        assertEquals(storage.getDefaultDownloadPath(), text(settings, R.id.tv_download_path))
        assertFalse(settings.requireView().findViewById<TextView>(R.id.tv_inactive_status).isVisible)

        // stored credentials without a verified subscription: inactive
        store { it[stringPreferencesKey("key_invoice_id")] = "inv-1" }
        // The line changes only after the screen's preference flow emits, which is why the test
        // waits instead of asserting at once.
        waitUntil { settings.requireView().findViewById<TextView>(R.id.tv_inactive_status).isVisible }
        store { it[booleanPreferencesKey("key_subscription_status")] = true }
        waitUntil { !settings.requireView().findViewById<TextView>(R.id.tv_inactive_status).isVisible }
    }

    @Test fun choosingThePhoneSavesItsFolderAndTheSettingsAndFilesFollow() {
        val storage = koin<Storage>()
        // Collecting the first value of checkPathAvailable before the screen exists makes this
        // folder the saved one, so the screen must show it as soon as it opens.
        runBlocking { storage.checkPathAvailable("/mnt/other/Downloads").first() }
        val settings = showScreen(SettingsFragment())
        assertEquals("/mnt/other/Downloads", text(settings, R.id.tv_download_path))

        settings.requireView().findViewById<android.view.View>(R.id.ll_download_path).performClick()
        // The dialog is committed asynchronously, so the lookup by its tag is polled.
        waitUntil { settings.parentFragmentManager.findFragmentByTag(ChangeDownloadPathDialogFragment.TAG) != null }
        val dialog = settings.parentFragmentManager.findFragmentByTag(ChangeDownloadPathDialogFragment.TAG) as ChangeDownloadPathDialogFragment
        assertTrue(text(dialog, R.id.tv_phone_free_size).startsWith("Free: "))
        // With only the phone storage present, the SD card row must be hidden.
        assertFalse(dialog.requireView().findViewById<android.view.View>(R.id.ll_sdcard).isVisible)

        dialog.requireView().findViewById<android.view.View>(R.id.ll_phone).performClick()
        // Choosing the phone moves the label from the earlier folder back to
        // getDefaultDownloadPath.
        waitUntil { text(settings, R.id.tv_download_path) == storage.getDefaultDownloadPath() }
        // the files tab lists the folder of this flow
        assertEquals(storage.getDefaultDownloadPath(), runBlocking { storage.getDownloadsDirFlow().first() })
        // After a choice the dialog must be dismissed; a dialog that is still being removed and
        // one already detached both pass.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test fun withAnSdCardItsFreeSpaceShowsAndChoosingItSavesIt() {
        val app = RuntimeEnvironment.getApplication()
        // Adds a second external dir, so that ContextCompat.getExternalFilesDirs returns one
        // outside the primary root.
        ShadowEnvironment.addExternalDir("sdcard1")
        val storage = koin<Storage>()
        // Every files dir not under the primary external root is marked removable. getStoragePaths
        // must then list more than one path, and its last one is taken as the card root.
        androidx.core.content.ContextCompat.getExternalFilesDirs(app, null).filterNotNull()
            .filterNot { it.path.startsWith(storage.getExternalStorageRoot()) }
            .forEach { ShadowEnvironment.setExternalStorageRemovable(it, true) }
        val sdRoot = storage.getStoragePaths()!!.last()
        assertTrue(storage.getStoragePaths()!!.size > 1)

        val settings = showScreen(SettingsFragment())
        settings.requireView().findViewById<android.view.View>(R.id.ll_download_path).performClick()
        // Waits for the dialog's view and not only the fragment, because its rows are read right
        // after.
        waitUntil { settings.parentFragmentManager.findFragmentByTag(ChangeDownloadPathDialogFragment.TAG)?.view != null }
        val dialog = settings.parentFragmentManager.findFragmentByTag(ChangeDownloadPathDialogFragment.TAG)!!
        assertTrue(dialog.requireView().findViewById<android.view.View>(R.id.ll_sdcard).isVisible)
        assertTrue(text(dialog, R.id.tv_sdcard_free_size).startsWith("Free: "))

        dialog.requireView().findViewById<android.view.View>(R.id.ll_sdcard).performClick()
        // Both the label and the downloads flow must switch to the card's root path.
        waitUntil { text(settings, R.id.tv_download_path) == sdRoot }
        assertEquals(sdRoot, runBlocking { storage.getDownloadsDirFlow().first() })
    }

    /**
     * The dialog opens with light checked. Clicking dark must switch AppCompat's default night
     * mode and also store the value 1 in ThemeSettings.
     */
    @Test fun theChosenThemeIsSavedAndAppliedAtOnce() {
        val settings = showScreen(SettingsFragment())
        settings.requireView().findViewById<android.view.View>(R.id.tv_theme).performClick()
        waitUntil { settings.parentFragmentManager.findFragmentByTag("choice_theme") != null }
        val dialog = settings.parentFragmentManager.findFragmentByTag("choice_theme") as ChoiceThemeDialogFragment
        // The light button's checked state is polled because it may be set after the view appears.
        waitUntil { dialog.requireView().findViewById<RadioButton>(R.id.rb_light_theme).isChecked }

        dialog.requireView().findViewById<RadioButton>(R.id.rb_dark_theme).performClick()
        // applied by the app at once (AppCompat recreates the screens in the new mode)
        waitUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(1, runBlocking { koin<ThemeSettings>().themeModes().first() })
    }

    /**
     * Opens support from settings and returns both fragments. Support takes over the container
     * that holds settings, so it is found by the container id rather than by a tag.
     */
    private fun openSupport(): Pair<SettingsFragment, SupportFragment> {
        val settings = showScreen(SettingsFragment())
        // This is the id of the view that settings is attached to, android.R.id.content as set by
        // showScreen.
        val container = (settings.requireView().parent as android.view.View).id
        settings.requireView().findViewById<android.view.View>(R.id.tv_support).performClick()
        waitUntil { settings.parentFragmentManager.findFragmentById(container) is SupportFragment }
        return settings to settings.parentFragmentManager.findFragmentById(container) as SupportFragment
    }

    /**
     * Clicks the mail row and returns the subject of the Intent it started, or null when nothing
     * was started. nextStartedActivity removes the intent it returns, so each call sees only the
     * newest one.
     */
    private fun SupportFragment.mailSubject(): String? {
        requireView().findViewById<android.view.View>(R.id.tv_mail).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return shadowOf(requireActivity()).nextStartedActivity?.getStringExtra(Intent.EXTRA_SUBJECT)
    }

    @Test fun supportCopiesTheAddressOpensTheMailAppAndGoesBack() {
        val (settings, support) = openSupport()
        // no purchase made: the purchase description is hidden
        waitUntil { !support.requireView().findViewById<android.view.View>(R.id.cl_purchase_description).isVisible }

        // The copy icon must put the support address in the first clip item.
        support.requireView().findViewById<android.view.View>(R.id.iv_copy).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@mainsite.example", clipboard.primaryClip!!.getItemAt(0).text.toString())

        support.requireView().findViewById<android.view.View>(R.id.tv_mail).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val mail = shadowOf(support.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@mainsite.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Helper", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val toolbar = support.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton }.performClick()
        waitUntil { settings.isVisible }
    }

    @Test fun withAPurchaseTheDescriptionStaysAndTheMailCarriesTheInvoice() {
        store { it[stringPreferencesKey("key_invoice_id")] = "inv-7" }
        val (_, support) = openSupport()
        // The subject is re-read on each round because the invoice id reaches the support screen
        // asynchronously. With a purchase the subject is the app name, a comma and the invoice id,
        // for example Helper, inv-7.
        waitUntil { support.mailSubject() == "Helper, inv-7" }
        assertTrue(support.requireView().findViewById<android.view.View>(R.id.cl_purchase_description).isVisible)
    }
}
