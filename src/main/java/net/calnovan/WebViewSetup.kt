/*
 * Provides a Retrofit converter that parses a body with String.toBoolean, a callback that ignores
 * its arguments, and static helpers that set up a WebView and mix hash codes. None of these parts
 * share state.
 */
package net.calnovan

import android.view.View
import android.webkit.WebView
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * WebView Configuration
 * Configures a hidden WebView with scripts enabled, parses Boolean bodies and provides hash helpers
 */
class WebViewSetup : Converter<ResponseBody, Any>, qo.b_2 {
    override fun a(call: qo.d0_2?, response: qo.a0_2) {
    }

    /** Parses the response body as a Boolean */
    override fun convert(value: ResponseBody): Any {
        return value.string().toBoolean()
    }

    companion object {
        val instance = WebViewSetup()
        fun configureWebView(webView: WebView) {
            webView.apply {
                settings.apply {
                    builtInZoomControls = false
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    saveFormData = true
                    useWideViewPort = false
                    allowFileAccess = true
                }
                // INVISIBLE hides the view while it still takes up layout space.
                visibility = View.INVISIBLE
            }
        }

        fun hashInt(value: Int): Int {
            // Multiplies in Long, keeps the low 32 bits, rotates left by 15, then multiplies again
            // before truncating.
            val hash = value * -862048943L
            val rotated = Integer.rotateLeft(hash.toInt(), 15)
            return (rotated * 461845907L).toInt()
        }

        fun hashObject(obj: Any?): Int {
            // A null object hashes as 0 before mixing.
            return hashInt(obj?.hashCode() ?: 0)
        }
    }
}
