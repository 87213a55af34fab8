/*
 * Tests the video collections feature through CalneNorPresenter with a recording view. Collections
 * are read from the video_collections Firestore collection, with their covers from Firebase
 * Storage. HtmlProcessor turns a page of HTML into an ordered list of videos, which is kept in
 * VideoCollectionsLocalSource. The page holds one video in an anchor and another in an embedded
 * script object, so both ways of finding videos are exercised. tearDown clears the collection and
 * the stored objects, since they outlive a single test.
 */
package net.galvivik.helper.settings

import calnenor.di.CalneNorView
import calnenor.di.HtmlProcessor
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.VideoCollectionItem
import net.galvivik.helper.feature.calnenor.CalneNorPresenter
import net.galvivik.helper.resetAppGlobals
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import repository.VideoCollectionsLocalSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoCollectionsTest {
    private val url = "https://www.youtube.com/@music/videos"
    private val page = """<a href="/watch?v=aaaaaaaaaaa" title="First &amp; best"><img></a>
        <script>var ytInitialData = {"videoId":"bbbbbbbbbbb","thumbnail":{},"title":{"runs":[{"text":"Second \"live\""}]}};</script>"""

    /**
     * Records the last list or message passed to each callback and every loading state in order,
     * so tests can assert the whole sequence.
     */
    private class View : CalneNorView {
        var collections: List<VideoCollectionItem>? = null
        var videos: List<VideoCollectionItem>? = null
        var message: String? = null
        val loading = mutableListOf<Boolean>()
        override fun showVideos(videos: List<VideoCollectionItem>) { this.videos = videos }
        override fun showMessage(message: String) { this.message = message }
        override fun showLoading(state: Boolean) { loading += state }
        override fun showCollections(collection: List<VideoCollectionItem>) { collections = collection }
    }

    @After fun tearDown() {
        // both stand-ins are process-wide
        FirebaseFirestore.getInstance().collections.remove("video_collections")
        FirebaseStorage.getInstance().objects.clear()
        resetAppGlobals()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    private fun addCollection(title: String, image: String) = FirebaseFirestore.getInstance().collection("video_collections")
        .add(mapOf("title" to title, "url" to url, "image" to image, "html" to page))

    /**
     * Attaches a recording view and waits until the last loading state is false, which marks the
     * end of the load whether it succeeded or failed.
     */
    private fun open(presenter: CalneNorPresenter = koin()): View = View().also { view ->
        presenter.attachView(view)
        waitUntil { view.loading.lastOrNull() == false }
    }

    /**
     * Builds the item the processor must produce for an id: the watch URL and the hqdefault
     * thumbnail, both derived from the id.
     */
    private fun video(id: String, title: String) =
        VideoCollectionItem(id, title, "https://www.youtube.com/watch?v=$id", "https://i.ytimg.com/vi/$id/hqdefault.jpg")

    @Test fun theCollectionsShowWithTheirCoverAndAChosenOneShowsItsVideosInPageOrder() {
        val cover = byteArrayOf(1, 2, 3)
        FirebaseStorage.getInstance().getReference("covers/music.jpg").putBytes(cover)
        addCollection("Music", "covers/music.jpg")
        val presenter = koin<CalneNorPresenter>()
        val view = open(presenter)

        // The loading indicator must be turned on exactly once and off exactly once.
        assertEquals(listOf(true, false), view.loading)
        val collection = view.collections!!.single()
        assertEquals(listOf("Music", url), listOf(collection.title, collection.url))
        // The cover is downloaded to a local file, and that file's path is stored as the item's
        // image.
        assertArrayEquals(cover, File(collection.image).readBytes())

        presenter.onCollectionClicked(collection)
        waitUntil { view.videos != null }
        // Videos come in page order, with HTML entities and JSON escapes decoded in their titles.
        assertEquals(listOf(video("aaaaaaaaaaa", "First & best"), video("bbbbbbbbbbb", "Second \"live\"")), view.videos)
        // Choosing a collection logs an analytics event that carries its title.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "video_collection_click {title=Music}" })
    }

    @Test fun aPageKeepsEachVideoOnceAndProcessingItAgainReplacesItsVideos() {
        val processor = koin<HtmlProcessor>()
        val local = koin<VideoCollectionsLocalSource>()
        // the first mention has no title: a later one gives it
        runBlocking { processor.processHtml("""<a href="/watch?v=ccccccccccc">x</a> $page <a title="C" href="https://www.youtube.com/watch?v=ccccccccccc&amp;t=5">""", url).first() }
        assertEquals(listOf(video("ccccccccccc", "C"), video("aaaaaaaaaaa", "First & best"), video("bbbbbbbbbbb", "Second \"live\"")),
            runBlocking { local.getVideos(url) })

        // Processing the same URL again replaces the stored list instead of appending to it, and a
        // video with no title gets an empty one.
        runBlocking { processor.processHtml("""{"videoId":"ddddddddddd"}""", url).first() }
        assertEquals(listOf(video("ddddddddddd", "")), runBlocking { local.getVideos(url) })
    }

    @Test fun aMissingCoverLeavesNoImageButAFailedCoverReadShowsTheMessage() {
        addCollection("No cover", "covers/none.jpg")
        // A cover missing from storage yields an empty image path, but the collection is still
        // shown.
        assertEquals("", open().collections!!.single().image)

        // A cover of 1 MiB plus one byte exceeds the read limit. No collections are shown, and the
        // storage error message is passed to the view instead.
        FirebaseStorage.getInstance().getReference("covers/none.jpg").putBytes(ByteArray(1024 * 1024 + 1))
        val view = open()
        assertEquals(null, view.collections)
        assertEquals("the maximum allowed buffer size was exceeded.", view.message)
    }
}
