package repository

import android.text.Html
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import model.VideoCollectionItem
import net.galvivik.helper.feature.calnenor.database.YtVideoDatabase
import net.galvivik.helper.feature.calnenor.database.YtVideoEntity

/** The YouTube videos of the collections' pages, kept in the database by page address. */
class VideoCollectionsLocalSource(private val db: YtVideoDatabase) {

    /** Stores the videos of a page (first: its HTML, second: its address) in place of those stored before. */
    fun process(page: Pair<String, String?>): Flow<Unit> = flow {
        val url = page.second.orEmpty()
        db.videoDao().replace(url, parseVideos(page.first).map { (id, title) -> YtVideoEntity(url, id, title) })
        emit(Unit)
    }

    suspend fun getVideos(url: String): List<VideoCollectionItem> = db.videoDao().getByCollection(url).map {
        VideoCollectionItem(it.videoId, it.title, "https://www.youtube.com/watch?v=${it.videoId}", "https://i.ytimg.com/vi/${it.videoId}/hqdefault.jpg")
    }

    /**
     * The videos of a page, each once, in page order: the ids of `watch?v=ID` links and `"videoId":"ID"`
     * fields, with the title given next to them (a title attribute of the tag the id is in, else the JSON
     * title that follows the id before the next video); a video without one has a later mention's title, or "".
     */
    private fun parseVideos(html: String): List<Pair<String, String>> {
        val videos = LinkedHashMap<String, String>()
        val matches = VIDEO.findAll(html).toList()
        matches.forEachIndexed { i, match ->
            val id = match.groupValues[1].ifEmpty { match.groupValues[2] }
            val tagStart = html.lastIndexOf('<', match.range.first)
            val tagEnd = if (tagStart < 0) -1 else html.indexOf('>', tagStart)
            val near = if (tagEnd > match.range.last) html.substring(tagStart, tagEnd)
            else html.substring(match.range.last + 1, matches.getOrNull(i + 1)?.range?.first ?: html.length)
            val title = TITLE.find(near)?.let { t ->
                if (t.groupValues[1].isNotEmpty()) Html.fromHtml(t.groupValues[1], 0).toString()
                else Json.decodeFromString<String>("\"" + t.groupValues[2] + "\"")
            }.orEmpty()
            if (videos[id].isNullOrEmpty()) videos[id] = title
        }
        return videos.toList()
    }

    private companion object {
        val VIDEO = Regex("""watch\?v=([\w-]{11})|"videoId":"([\w-]{11})"""")
        val TITLE = Regex("""\btitle="([^"]+)"|"title":\{"(?:runs":\[\{"text|simpleText)":"((?:[^"\\]|\\.)+)"""")
    }
}
