/*
 * Maps one row of the downloads table: a download's progress counters, source URLs, naming,
 * post-download action and file path. The row id sits outside the constructor, so this data
 * class's equals, hashCode and copy ignore it, and a copy starts with id 0.
 */
package app.download2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import downloads.DownloadStatus
import net.galvivik.helper.lib.content.entities.Content

@Entity(tableName = "downloads")
data class DownloadEntity(

    @ColumnInfo(name = "status")
    val status: DownloadStatus,

    @ColumnInfo(name = "downloaded_size")
    val downloadedSize: Long,

    @ColumnInfo(name = "total_size")
    val totalSize: Long,

    @ColumnInfo(name = "remaining_time")
    val remainingTime: Long,

    @ColumnInfo(name = "url")
    val url: String,

    @ColumnInfo(name = "additional_url")
    val additionalUrl: String,

    @ColumnInfo(name = "domain")
    val domain: String,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "extension")
    val extension: String,

    @ColumnInfo(name = "action_after")
    val actionAfter: Content.ActionAfter,

    @ColumnInfo(name = "file_path")
    val filePath: String,

    ) {
    /**
     * 0 marks a row that has not been stored yet; insertion turns it into NULL so that SQLite
     * assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var downloadRowId: Long = 0
}
