/*
 * serve answers 404 to all but a POST to savefrom.php, reads its form fields and wraps resultOf's
 * JSON in the script page; the server listens on loopback only, on a free port unless one is
 * given.
 */
package pageinfo

import fi.iki.elonen.NanoHTTPD
import java.net.URI
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the page-info back end (POST savefrom.php), which no registry serves. It reads the
 * page it is given (pagebody, or the page at sf_url when the body is empty), finds the media links
 * in it and answers the result page that the app's script frame runs: a call of
 * parent.sf.videoResult.show with {"meta":{"title","source"},"url":[{"url","ext","quality"}]}.
 */
class PageInfoServer(port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    val baseUrl get() = "http://127.0.0.1:$listeningPort/"

    override fun serve(session: IHTTPSession): Response {
        if (session.method != Method.POST || !session.uri.endsWith("/savefrom.php")) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found")
        }
        session.parseBody(HashMap())
        val url = session.parameters["sf_url"]?.firstOrNull().orEmpty()
        val page = session.parameters["pagebody"]?.firstOrNull().orEmpty().ifEmpty { URL(url).readText() }
        return newFixedLengthResponse(
            Response.Status.OK, "text/html",
            "<html><body><script>parent.sf.videoResult.show(${resultOf(url, page)});</script></body></html>"
        )
    }

    companion object {
        private val MEDIA = Regex("""(?:src|href)\s*=\s*["']([^"']+\.(mp4|webm|mp3|m4a|jpg|jpeg|png|gif)(?:\?[^"']*)?)["']""", RegexOption.IGNORE_CASE)
        private val TITLE = Regex("<title>([^<]*)</title>", RegexOption.IGNORE_CASE)
        private val QUALITY = Regex("""(\d{3,4})p""")

        /** The result object for a page: its title and every media link in it, made absolute. */
        fun resultOf(url: String, page: String): String {
            val links = JSONArray()
            MEDIA.findAll(page).map { it.groupValues }.distinctBy { it[1] }.forEach { (_, link, ext) ->
                val absolute = if (url.isEmpty()) link else URI(url).resolve(link).toString()
                links.put(
                    JSONObject().put("url", absolute).put("ext", ext.lowercase())
                        .put("quality", QUALITY.find(link.substringAfterLast('/'))?.groupValues?.get(1).orEmpty())
                )
            }
            val meta = JSONObject().put("title", TITLE.find(page)?.groupValues?.get(1)?.trim().orEmpty()).put("source", url)
            return JSONObject().put("meta", meta).put("url", links).toString()
        }
    }
}
