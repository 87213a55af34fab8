/*
 * Reads and writes the `videos` table of YtVideoDatabase through `CoroutinesRoom.execute`.
 * `replace` runs as a write, in a transaction that deletes a collection's rows and then inserts
 * the new list. `getByCollection` runs as a read, selecting by a bound URL in rowid order and
 * mapping each row to a YtVideoEntity.
 */
package net.galvivik.helper.feature.calnenor.database

import androidx.room.CoroutinesRoom.Companion.execute
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil.query
import android.os.CancellationSignal

/** Room's generated access to `videos` (written by hand). Values are bound as parameters. */
class YtVideoDaoImpl(private val __db: RoomDatabase) : YtVideoDao {

    override suspend fun replace(collectionUrl: String, videos: List<YtVideoEntity>): Unit = execute(__db, true) {
        // If any statement throws, `setTransactionSuccessful` is skipped and `endTransaction`
        // rolls everything back, so the old rows stay. INSERT OR ABORT throws on a second row with
        // the same collection_url and video_id.
        __db.beginTransaction()
        try {
            __db.compileStatement("DELETE FROM videos WHERE collection_url = ?").use { delete ->
                delete.bindString(1, collectionUrl)
                delete.executeUpdateDelete()
            }
            __db.compileStatement("INSERT OR ABORT INTO `videos` (`collection_url`,`video_id`,`title`) VALUES (?,?,?)").use { insert ->
                for (video in videos) {
                    // Each row is stored under the entity's own `collectionUrl`, not the
                    // `collectionUrl` argument used by the delete.
                    insert.bindString(1, video.collectionUrl)
                    insert.bindString(2, video.videoId)
                    insert.bindString(3, video.title)
                    insert.executeInsert()
                }
            }
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    // rowid keeps the order in which the videos were stored.
    override suspend fun getByCollection(collectionUrl: String): List<YtVideoEntity> {
        // The statement has one bound argument, and is returned to Room's pool by `release` in the
        // finally block below.
        val _statement = RoomSQLiteQuery.acquire("SELECT collection_url, video_id, title FROM videos WHERE collection_url = ? ORDER BY rowid", 1)
        _statement.bindString(1, collectionUrl)
        return execute(__db, false, CancellationSignal()) {
            val _cursor = query(__db, _statement, false, null)
            try {
                // The list is sized from the cursor's row count. An unknown collection gives an
                // empty list.
                val _result = ArrayList<YtVideoEntity>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(YtVideoEntity(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2)))
                }
                _result
            } finally {
                // The cursor is closed before the statement is released, whether mapping succeeds
                // or throws.
                _cursor.close()
                _statement.release()
            }
        }
    }
}
