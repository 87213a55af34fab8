package repository

import android.content.Context
import calnenor.di.HtmlProcessor
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import model.VideoCollectionItem
import net.galvivik.helper.feature.calnenor.database.YtVideoDatabase

/**
 * The video collections, kept in Firestore like the paywall page: documents of "video_collections"
 * with "title", "url", "image" (the Firebase Storage path of the cover) and "html" (the page of the
 * collection, whose videos are stored in the database).
 */
class VideoCollectionsRepository(
    private val context: Context,
    private val firestore: FirebaseFirestore,
    private val storage: FirebaseStorage,
    database: YtVideoDatabase,
    private val htmlProcessor: HtmlProcessor,
) {
    private val localSource = VideoCollectionsLocalSource(database)

    fun getCollections(): Flow<List<VideoCollectionItem>> = flow {
        val snapshot = firestore.collection("video_collections").get().await()
        val collections = snapshot.documents.map { document ->
            val url = document.get("url") as String
            htmlProcessor.processHtml(document.get("html") as String, url).first()
            VideoCollectionItem(document.id, document.get("title") as String, url, cover(document.get("image") as? String))
        }
        emit(collections)
    }.flowOn(Dispatchers.IO)

    fun getVideos(url: String): Flow<List<VideoCollectionItem>> = flow { emit(localSource.getVideos(url)) }

    // The cover is cached as a file, whose path the item shows; a collection without one shows none.
    private suspend fun cover(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val bytes = try {
            storage.getReference(path).getBytes(MAX_COVER_SIZE).await()
        } catch (e: StorageException) {
            if (e.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) return "" else throw e
        }
        return File(context.cacheDir, "video_collection_" + path.replace('/', '_')).apply { writeBytes(bytes) }.path
    }

    private companion object {
        const val MAX_COVER_SIZE = 1024L * 1024
    }
}
