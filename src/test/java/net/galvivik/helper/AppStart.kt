/*
 * A manually run entry point that starts the app under Robolectric and prints what its first
 * screen shows. StartRunner picks Robolectric's graphics mode and starts PageInfoServer before any
 * test runs. The start test reads start.args to choose a launcher, VIEW or SEND intent and starts
 * MainActivity. If the browser WebView recorded a URL, the test finishes that page by hand and
 * prints the page-info answer or the latest toast. It then prints every shown text and, with
 * native graphics, writes the window as a PNG.
 */
package net.galvivik.helper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.example.savefromNew.R
import content.bridge.AssetServer
import net.galvivik.helper.browser.startApp
import net.galvivik.helper.browser.waitFor
import net.galvivik.helper.main.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pageinfo.PageInfoServer
import java.io.File

/** Native graphics (for the PNG) ships for x86_64 only: elsewhere the start prints the texts alone. */
private val nativeGraphics = System.getProperty("os.arch") in listOf("amd64", "x86_64")

/**
 * The work inside also runs as the superclass constructor argument is evaluated, so the
 * graphics-mode property is set and the server has started before RobolectricTestRunner is
 * constructed.
 */
class StartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
    // NATIVE where nativeGraphics holds, LEGACY everywhere else.
    System.setProperty("robolectric.graphicsMode", if (nativeGraphics) "NATIVE" else "LEGACY")
    startPageInfo()
})

/** Starts the page-info stand-in (stubs/pageinfo) and points the app's base-URL setting at it. */
fun startPageInfo() = PageInfoServer().also { it.start(); System.setProperty("api_base_url", it.baseUrl) }

/** Starts the page-info stand-in, App + MainActivity (storage granted when an intent is given), looks
 *  an opened page up, prints the visible texts, writes a PNG. Not part of the default run:
 *  mvn -B test -Dtest=AppStart [-Dstart.args="view:https://…" | -Dstart.args="send:some text"] [-Dstart.png=target/x.png] */
@RunWith(StartRunner::class)
class AppStart {
    /**
     * Resets the app's globals after the run, as the other tests do.
     */
    @After fun tearDown() = resetAppGlobals()

    @Test fun start() {
        // With no property the value is empty, which selects the launcher intent below.
        val args = System.getProperty("start.args", "")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            when {
                args.startsWith("view:") -> { action = Intent.ACTION_VIEW; data = Uri.parse(args.removePrefix("view:")) }
                // "send:hi" becomes ACTION_SEND of text/plain with EXTRA_TEXT "hi".
                args.startsWith("send:") -> { action = Intent.ACTION_SEND; type = "text/plain"; putExtra(Intent.EXTRA_TEXT, args.removePrefix("send:")) }
                else -> { action = Intent.ACTION_MAIN; addCategory(Intent.CATEGORY_LAUNCHER) }
            }
        }
        // An intent is handled once storage is granted: Robolectric has no system screen to grant it at.
        val activity = if (args.isEmpty()) Robolectric.buildActivity(MainActivity::class.java, intent).setup().get() else startApp(intent).get()
        // Runs the work posted during start-up, so the WebView has recorded its URL and the screen
        // is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric's WebView loads nothing: the opened page is finished here, so the browser looks it up.
        val web = activity.findViewById<WebView>(R.id.wv_browser)
        shadowOf(web).lastLoadedUrl?.let { url ->
            shadowOf(web).webViewClient.onPageFinished(web, url)
            val pageInfo = GlobalContext.get().get<AssetServer>()
            // runCatching keeps a timed-out wait from failing the run; the print below then falls
            // back to the toast text or "no answer yet".
            runCatching { waitFor("the page-info answer") { pageInfo.responseBody.isNotEmpty() || ShadowToast.getLatestToast() != null } }
            println("=== page info for $url from ${System.getProperty("api_base_url")}: " + pageInfo.responseBody.ifEmpty { ShadowToast.getTextOfLatestToast() ?: "no answer yet" })
        }
        val root = activity.window.decorView
        // takeIf leaves png null without native graphics, so nothing is written and the message
        // says so.
        val png = File(System.getProperty("start.png", "target/app-start.png")).takeIf { nativeGraphics }?.also { writePng(root, it) }
        println("=== ${intent.action} ${root.width}x${root.height} -> ${png ?: "no PNG on this machine"}\n" + visibleTexts(root).joinToString("\n"))
    }
}

/**
 * Collects texts depth-first in child order. A view that is not shown, which includes any view
 * with a hidden ancestor, returns nothing for its whole subtree, and blank texts are dropped.
 */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Draws the view into an ARGB_8888 bitmap of its current size and saves it as PNG after creating
 * the parent directories. Bitmap.createBitmap throws for a width or height of 0, so the view must
 * already be laid out.
 */
fun writePng(view: View, file: File): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.absoluteFile.parentFile.mkdirs()
    // The PNG format is lossless, so the quality value 100 has no effect on it.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
