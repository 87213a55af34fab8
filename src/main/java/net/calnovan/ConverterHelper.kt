/*
 * Bundles unrelated helpers on one class: a Retrofit converter that turns a one-character body
 * into a Char, a cookie jar that stores and returns nothing, and static helpers for token lookup,
 * saved-state view tags and Result failures.
 */
package net.calnovan

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import com.example.savefromNew.R
import java.io.IOException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Character converter, cookie jar without cookies and view helpers
 */
class ConverterHelper : Converter<ResponseBody, Any>, CookieJar, u0.b_2 {
    /** Converts a one-character response body to a Char */
    override fun convert(value: ResponseBody): Any {
        val body: String = value.string()
        // Any body that is empty or longer than one character fails with IOException; for example
        // "ab" reports length 2.
        if (body.length != 1) throw IOException("Expected body of length 1 for Character conversion but was ${body.length}")
        return body[0]
    }

    override fun a(error: u0.a_2): Any? = throw error

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {  }

    override fun loadForRequest(url: HttpUrl): List<Cookie> { return emptyList() }

    companion object {
        /**
         * Characters from '~' upward give 0 without indexing the table.
         */
        fun tokenClassOf(c: Char): Byte = if (c < '~') wh.f_2.b[c.code] else 0

        val instance = ConverterHelper()

        fun setSavedStateOwner(view: View, owner: SavedStateRegistryOwner?) {
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        /** Extension function for Result to rethrow errors */
        fun Result<*>.throwIfFailure() {
            // A success returns normally, while a failure rethrows its stored exception unchanged.
            val ex = exceptionOrNull()
            if (ex != null) {
                throw ex
            }
        }

        fun toFailure(exception: Throwable): Result<Any?> = Result.failure(exception)
    }
}
