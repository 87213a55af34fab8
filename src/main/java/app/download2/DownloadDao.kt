/*
 * Declares the Room operations on the downloads table, which DownloadDaoImpl implements by hand.
 * Two Flow reads re-emit whenever the table changes, and suspend calls cover a single read, bulk
 * insert, whole-row update, progress update and deletes.
 */
package app.download2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {

    @Query("SELECT * FROM downloads")
    fun getAll(): Flow<List<DownloadEntity>>

    @Update
    suspend fun update(downloadEntity: DownloadEntity)

    @Query("DELETE FROM downloads WHERE _id == :id")
    suspend fun deleteById(id: Long)

    /**
     * Only the four progress columns are written, so a frequent progress tick never rewrites the
     * url, name or path of the row.
     */
    @Query("UPDATE downloads SET status=:status, downloaded_size=:downloadedSize, total_size=:totalSize, remaining_time=:remainingTime WHERE _id=:id")
    suspend fun updateProgress(
        id: Long,
        status: DownloadStatus,
        downloadedSize: Long,
        totalSize: Long,
        remainingTime: Long,
    )

    @Query("SELECT file_path FROM downloads WHERE extension IN (:extensions)")
    fun getFilePathsByExtensions(extensions: List<String>): Flow<List<String>>

    /**
     * ABORT makes a duplicate _id throw, and the enclosing transaction then rolls back the whole
     * list rather than keeping part of it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(downloadEntityList: ArrayList<DownloadEntity>)

    @Query("SELECT * FROM downloads WHERE _id=:id")
    suspend fun getById(id: Long): DownloadEntity?

    @Query("DELETE FROM downloads WHERE status == 'SUCCESS' AND file_path IN (:filePaths)")
    suspend fun deleteSuccessfulByFilePaths(filePaths: Set<String>)
}
