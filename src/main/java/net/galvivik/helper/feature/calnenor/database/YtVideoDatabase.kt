/*
 * Declares the Room database for the collections' videos, with its row type and its DAO contract.
 * YtVideoDatabase_Impl and YtVideoDaoImpl implement them.
 */
package net.galvivik.helper.feature.calnenor.database

import androidx.room.RoomDatabase

/** The YouTube videos found on the video collections' pages. */
abstract class YtVideoDatabase : RoomDatabase() {
    abstract fun videoDao(): YtVideoDao
}

/** One row of `videos`: a video of the collection whose page is at collectionUrl. */
data class YtVideoEntity(val collectionUrl: String, val videoId: String, val title: String)

/**
 * Both methods suspend, so callers reach the database only from a coroutine.
 */
interface YtVideoDao {
    /** Replaces, in one transaction, the videos of a collection with these (kept in this order). */
    suspend fun replace(collectionUrl: String, videos: List<YtVideoEntity>)

    /** The videos of a collection, in the order they were stored. */
    suspend fun getByCollection(collectionUrl: String): List<YtVideoEntity>
}
