package net.galvivik.helper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.galvivik.helper.main.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Native graphics (for the PNG) ships for x86_64 only: elsewhere the start prints the texts alone. */
private val nativeGraphics = System.getProperty("os.arch") in listOf("amd64", "x86_64")

class StartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
    System.setProperty("robolectric.graphicsMode", if (nativeGraphics) "NATIVE" else "LEGACY")
})

/** Starts App + MainActivity, prints the visible texts, writes a PNG. Not part of the default run:
 *  mvn -B test -Dtest=AppStart [-Dstart.args="view:https://…" | -Dstart.args="send:some text"] [-Dstart.png=target/x.png] */
@RunWith(StartRunner::class)
class AppStart {
    @After fun tearDown() = resetAppGlobals()

    @Test fun start() {
        val args = System.getProperty("start.args", "")
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            when {
                args.startsWith("view:") -> { action = Intent.ACTION_VIEW; data = Uri.parse(args.removePrefix("view:")) }
                args.startsWith("send:") -> { action = Intent.ACTION_SEND; type = "text/plain"; putExtra(Intent.EXTRA_TEXT, args.removePrefix("send:")) }
                else -> { action = Intent.ACTION_MAIN; addCategory(Intent.CATEGORY_LAUNCHER) }
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val png = File(System.getProperty("start.png", "target/app-start.png")).takeIf { nativeGraphics }?.also { writePng(root, it) }
        println("=== ${intent.action} ${root.width}x${root.height} -> ${png ?: "no PNG on this machine"}\n" + visibleTexts(root).joinToString("\n"))
    }
}

fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun writePng(view: View, file: File): Bitmap {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.absoluteFile.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
