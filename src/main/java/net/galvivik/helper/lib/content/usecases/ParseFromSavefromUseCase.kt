package net.galvivik.helper.lib.content.usecases

import content.ContentResult
import content.usecases.VariantLabelComparator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import net.galvivik.helper.lib.content.entities.Content
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads what the page-info script hands to android.getInfo: one result object, or an array of
 * them, each {"meta":{"title","source"},"url":[{"url","ext","quality"}]}. Variants come best first.
 */
class ParseFromSavefromUseCase {

    fun parse(json: String): Flow<ContentResult> = flow<ContentResult> {
        val results = if (json.trim().startsWith("[")) JSONArray(json) else JSONArray().put(JSONObject(json))
        val contents = (0 until results.length()).map { i ->
            val result = results.getJSONObject(i)
            val meta = result.optJSONObject("meta") ?: JSONObject()
            val links = result.getJSONArray("url")
            val variants = (0 until links.length()).map { j ->
                val link = links.getJSONObject(j)
                Content.Variant(
                    format = link.optString("ext"),
                    quality = link.optString("quality"),
                    url = link.getString("url")
                )
            }
            Content(meta.optString("title"), "savefrom", meta.optString("source"), variants.sortedWith(VariantLabelComparator(this@ParseFromSavefromUseCase)))
        }
        emit(ContentResult.Success(contents, true))
    }.catch { emit(ContentResult.Error("parsing_error")) }

    /** The rank of a quality label: its number ("720p" gives 720), null when it has none. */
    operator fun get(quality: String): Int? = quality.takeWhile { it.isDigit() }.toIntOrNull()
}
