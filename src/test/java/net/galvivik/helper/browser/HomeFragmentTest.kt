/*
 * Exercises the browser's home screen: the search field, shared and clipboard links, service
 * shortcuts, the login gate for instagram.com posts, the subscription and timer banners driven by
 * the preferences DataStore and a remote switch, and video collections read from Firestore and
 * Storage. startApp is wrapped so the controller is kept and tearDown can finish and destroy it.
 * tearDown also switches the remote offer off again, empties the process-wide collections and
 * stored objects, shuts the server and clears cookies, all before resetAppGlobals. Tests that
 * change the DataStore while the home observes it write through editOffMain, from another thread,
 * while the main looper is pumped.
 */
package net.galvivik.helper.browser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.util.Base64
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.home.listeners.HomeFragment
import app.subscription.SubscriptionPricesDialog
import browser.BrowserFragment
import com.example.savefromNew.R
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import entrance.GetStateTimerBannerUseCase
import entrance.IsNeedShowEntranceOfferUseCase
import entranceoffer.EntranceOfferDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.galvivik.helper.browser.login.LoginFragment
import net.galvivik.helper.resetAppGlobals
import okhttp3.mockwebserver.MockWebServer
import net.galvivik.helper.subscription.switchFeatureOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import net.galvivik.helper.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import removeduplicates.RemoveDuplicatesFragment
import subscription.SubscriptionRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val server = MockWebServer()
    /**
     * Null until a test starts the app, so tearDown skips finishing when nothing was started.
     */
    private var app: ActivityController<MainActivity>? = null
    /**
     * Set by tests that turn the ENTRANCE_OFFER switch on; tearDown writes enabled=false to the
     * same document.
     */
    private var offerSwitch: DocumentReference? = null

    /** Started here so that tearDown finishes it: the home's presenter (and its timer) ends with it. */
    private fun startApp(intent: Intent? = null) = net.galvivik.helper.browser.startApp(intent).also { app = it }

    /**
     * The activity is finished before it is destroyed, and the remote switch and shared stores are
     * reset before resetAppGlobals.
     */
    @After fun tearDown() {
        app?.apply { get().finish(); destroy() }
        offerSwitch?.update(mapOf("enabled" to false))
        // both stand-ins are process-wide
        FirebaseFirestore.getInstance().collections.remove("video_collections")
        FirebaseStorage.getInstance().objects.clear()
        server.shutdown()
        CookieManager.getInstance().removeAllCookies(null)
        resetAppGlobals()
    }

    /**
     * The fc_home container holds the HomeFragment here; in the login test the same container
     * holds a LoginFragment instead, and this cast would fail there.
     */
    private val BrowserFragment.home get() = childFragmentManager.findFragmentById(R.id.fc_home) as HomeFragment
    private val BrowserFragment.page get() = requireView().findViewById<WebView>(R.id.wv_browser)
    /**
     * Null until the browser WebView has been asked to load something.
     */
    private fun BrowserFragment.loaded() = shadowOf(page).lastLoadedUrl

    @Test fun typedAddressOrSearchOpensInTheBrowser() {
        useLocalServer(server)
        val browser = startApp().browser
        val search = browser.home.requireView().findViewById<EditText>(R.id.et_search)

        search.setText("127.0.0.1:${server.port}/watch/clip.html")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("http://127.0.0.1:${server.port}/watch/clip.html", browser.loaded())
        assertTrue(browser.page.isShown)
        assertFalse(browser.requireView().findViewById<View>(R.id.fc_home).isShown)

        search.setText("cats & dogs")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("https://google.com//search?q=cats+%26+dogs", browser.loaded())
    }

    /**
     * Builds the plain-text ACTION_SEND intent the app receives when a link is shared to it.
     */
    private fun share(link: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)

    /**
     * A link shared at start-up is loaded into the browser WebView by the time startApp returns.
     */
    @Test fun sharedLinkOpensInTheBrowser() {
        assertEquals("https://example.com/video/1", startApp(share("https://example.com/video/1")).browser.loaded())
    }

    /**
     * Without an instagram.com cookie, the shared post opens in a LoginFragment's WebView instead,
     * and finishing that page leaves the browser unloaded (null). Once ds_user_id is set in
     * CookieManager, the next page-finished callback, followed by a looper drain, moves the post
     * into the browser WebView.
     */
    @Test fun instagramLinkWithoutTheLoginCookieOpensTheLoginFirst() {
        val post = "https://www.instagram.com/p/Ab1_c/"
        val browser = startApp(share(post)).browser
        val login = browser.childFragmentManager.findFragmentById(R.id.fc_home) as LoginFragment
        val loginPage = login.requireView() as WebView
        assertEquals(post, shadowOf(loginPage).lastLoadedUrl)
        shadowOf(loginPage).webViewClient.onPageFinished(loginPage, post)
        assertEquals(null, browser.loaded())

        CookieManager.getInstance().setCookie("https://instagram.com", "ds_user_id=7")
        shadowOf(loginPage).webViewClient.onPageFinished(loginPage, post)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(post, browser.loaded())
    }

    /**
     * With an empty clipboard, the button shows the clipboard-link error toast. A clipboard link
     * with surrounding spaces opens trimmed, and the shortcut buttons load the mobile sites.
     * iv_clear empties the search field, and the duplicates entry pushes a
     * RemoveDuplicatesFragment onto the home's child fragment manager.
     */
    @Test fun clipboardLinkShortcutsAndTheDuplicatesTutorial() {
        val browser = startApp().browser
        val home = browser.home.requireView()
        home.findViewById<View>(R.id.btn_clipboard).performClick()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.home_clipboard_link_error), ShadowToast.getTextOfLatestToast())

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", " https://example.com/clip "))
        home.findViewById<View>(R.id.btn_clipboard).performClick()
        assertEquals("https://example.com/clip", browser.loaded())

        home.findViewById<View>(R.id.bv_youtube).performClick()
        assertEquals("https://m.youtube.com/", browser.loaded())
        home.findViewById<View>(R.id.bv_facebook).performClick()
        assertEquals("https://m.facebook.com/", browser.loaded())
        home.findViewById<View>(R.id.iv_clear).performClick()
        assertEquals("", home.findViewById<EditText>(R.id.et_search).text.toString())

        home.findViewById<View>(R.id.tv_remove_duplicates).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(browser.home.childFragmentManager.fragments.last() is RemoveDuplicatesFragment)
    }

    /** The entrance offer (a remote switch) seen, its timer banner started now. */
    private fun timerBannerStartedNow(): DataStore<Preferences> {
        // Kept in the field so tearDown can switch the offer off again.
        offerSwitch = switchFeatureOn("ENTRANCE_OFFER")
        val dataStore = GlobalContext.get().get<DataStore<Preferences>>()
        // the start-up refresh has stored its answer
        waitFor("the start-up refresh") { runBlocking { dataStore.data.first()[SubscriptionRepositoryImpl.subscriptionStatusKey] } != null }
        // The banner is enabled, its start time is now and the offer is marked as already shown,
        // so a later start goes to the home with the timer running rather than to the offer.
        runBlocking {
            dataStore.edit {
                it[GetStateTimerBannerUseCase.ENABLED_KEY] = true
                it[GetStateTimerBannerUseCase.STARTED_TIME_KEY] = System.currentTimeMillis()
                it[IsNeedShowEntranceOfferUseCase.SHOWED_OFFER_KEY] = true
            }
        }
        return dataStore
    }

    /**
     * With the timer started just now, the 24-hour countdown reads 23:59:xx, and the subscription
     * banner stays hidden while the timer shows; tapping the timer opens the prices dialog.
     * Storing an invoice id shows an enabled "Remove ads" banner, and tapping it adds a second
     * prices dialog. The redirect sources are expected in the order the dialogs were opened. A
     * true subscription status then turns the banner to a disabled "Premium" and hides the timer.
     */
    @Test fun bannersFollowTheSubscriptionStatus() {
        val dataStore = timerBannerStartedNow()
        val home = startApp().browser.home
        val banner = home.requireView().findViewById<TextView>(R.id.tv_subscription_banner)
        val timer = home.requireView().findViewById<View>(R.id.ll_timer_banner)
        waitFor("the timer banner") { timer.isShown && home.requireView().findViewById<TextView>(R.id.tv_timer).text.startsWith("23:59") }
        assertFalse(banner.isShown)
        timer.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(home.childFragmentManager.findFragmentByTag(SubscriptionPricesDialog::class.java.name) is SubscriptionPricesDialog)

        editOffMain(dataStore) { it[SubscriptionRepositoryImpl.invoiceIdKey] = "inv-1" }
        waitFor("the inactive banner") { banner.isShown && banner.text == "Remove ads" && banner.isEnabled }
        banner.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("entrance_offer_banner_click", "subscription_upgrade_to_pro_click"),
            home.childFragmentManager.fragments.filterIsInstance<SubscriptionPricesDialog>().map { it.presenter.redirectFrom })
        editOffMain(dataStore) { it[SubscriptionRepositoryImpl.subscriptionStatusKey] = true }
        waitFor("the active banner") { banner.text == "Premium" && !banner.isEnabled && !timer.isShown }
    }

    /**
     * Moving the start time back by 3,600,000 ms (one hour) changes the display from 23:59 to
     * 22:59. Thirty checks 50 ms apart (about 1.5 s) confirm that no earlier countdown keeps
     * writing 23:59 over it.
     */
    @Test fun aChangedTimerBannerCountsDownOnlyTheNewTime() {
        val dataStore = timerBannerStartedNow()
        val time = startApp().browser.home.requireView().findViewById<TextView>(R.id.tv_timer)
        waitFor("the timer banner") { time.text.startsWith("23:59") }
        // started an hour earlier: the earlier countdown stops
        editOffMain(dataStore) { it[GetStateTimerBannerUseCase.STARTED_TIME_KEY] = System.currentTimeMillis() - 3_600_000 }
        waitFor("the new time") { time.text.startsWith("22:59") }
        repeat(30) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle(); assertTrue(time.text.startsWith("22:59")) }
    }

    /**
     * Starts with the offer switch on and no stored state. The test waits for the offer dialog's
     * view and for the offer to store the timer's start time, then closes the dialog. The home's
     * timer banner then shows 23:59, and tapping it opens the prices dialog with redirectFrom
     * entrance_offer_banner_click.
     */
    @Test fun afterTheEntranceOfferTheHomeCountsDownItsTimerBannerWhichOpensThePrices() {
        offerSwitch = switchFeatureOn("ENTRANCE_OFFER")
        val app = startApp()
        val offerTag = EntranceOfferDialog::class.java.name
        waitFor("the entrance offer") { app.get().supportFragmentManager.findFragmentByTag(offerTag)?.view != null }
        val dataStore = GlobalContext.get().get<DataStore<Preferences>>()
        waitFor("the offer's timer") { runBlocking { dataStore.data.first()[GetStateTimerBannerUseCase.STARTED_TIME_KEY] } != null }
        app.get().supportFragmentManager.findFragmentByTag(offerTag)!!.requireView().findViewById<View>(R.id.iv_close).performClick()

        val home = app.browser.home
        val timer = home.requireView().findViewById<View>(R.id.ll_timer_banner)
        waitFor("the timer banner") { timer.isShown && home.requireView().findViewById<TextView>(R.id.tv_timer).text.startsWith("23:59") }
        timer.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val prices = home.childFragmentManager.findFragmentByTag(SubscriptionPricesDialog::class.java.name) as SubscriptionPricesDialog
        assertEquals("entrance_offer_banner_click", prices.presenter.redirectFrom)
    }

    /**
     * Storage gets image bytes at covers/music.png, and Firestore gets one collection document
     * pointing at that image, with an html snippet holding a single anchor. The collection appears
     * as one TextView titled "Music" with a start compound drawable, index 0, loaded from the
     * image. Tapping it lists one video titled by the anchor's title attribute. Tapping that video
     * opens the anchor's href /watch?v=… resolved against the collection URL's host.
     */
    @Test fun theHomeShowsTheVideoCollectionsAndATappedVideoOpensInTheBrowser() {
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", Base64.DEFAULT)
        FirebaseStorage.getInstance().getReference("covers/music.png").putBytes(png)
        FirebaseFirestore.getInstance().collection("video_collections").add(mapOf("title" to "Music",
            "url" to "https://www.youtube.com/@music/videos", "image" to "covers/music.png", "html" to "<a href=\"/watch?v=aaaaaaaaaaa\" title=\"First\">"))
        val browser = startApp().browser
        val collections = browser.home.requireView().findViewById<LinearLayout>(R.id.ll_collections)
        waitFor("the collections") { collections.childCount == 1 }
        val music = collections.getChildAt(0) as TextView
        assertEquals("Music", music.text)
        assertTrue(music.compoundDrawables[0] != null)

        music.performClick()
        val videos = browser.home.requireView().findViewById<LinearLayout>(R.id.ll_videos)
        waitFor("its videos") { videos.childCount == 1 }
        assertEquals("First", (videos.getChildAt(0) as TextView).text)
        videos.getChildAt(0).performClick()
        waitFor("the video in the browser") { browser.loaded() == "https://www.youtube.com/watch?v=aaaaaaaaaaa" }
    }
}

/** Writes the store from another thread while the main looper runs: the home's flows write it too. */
private fun editOffMain(dataStore: DataStore<Preferences>, block: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
    // The edit runs on its own thread, and the main looper is drained every 10 ms until that
    // thread ends, so main-thread work the edit waits on can still run.
    val writer = kotlin.concurrent.thread { runBlocking { dataStore.edit(block) } }
    while (writer.isAlive) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
}
