/*
 * Rewrites an existing row of the `requests` table from a DownloadRequest through Room's update
 * adapter. createQuery sets all twenty columns and matches the row by `_id`, and bind fills
 * placeholders 1 to 20 in the SET order and then placeholder 21 for the WHERE clause. Value
 * conversion and null handling match the insert path, so both adapters write columns the same way.
 * A request whose id has no stored row changes nothing.
 */
package app.download3

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.callbacks.PriorityConverters
import com.tonyodev.fetch2.database.DownloadDatabase

class DownloadRequestUpdateAdapter(
    val dao: DownloadDaoImpl,
    database: DownloadDatabase
) : EntityDeletionOrUpdateAdapter<DownloadRequest>(database) {

    override fun createQuery(): String {
        // OR REPLACE means that if the new values conflict with a uniqueness constraint, the
        // conflicting row is deleted and the update goes ahead. `_id` is also set, but always to
        // the same id used in WHERE.
        return "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ?,`_auto_retry_max_attempts` = ?,`_auto_retry_attempts` = ? WHERE `_id` = ?"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        value: DownloadRequest
    ) {
        // Indices 1 to 20 follow the SET list in createQuery. Any column added there needs its
        // bind here, and the WHERE index moves up by one.
        statement.bindLong(1, value.id.toLong())
        bindString(statement, 2, value.namespace)
        bindString(statement, 3, value.url)
        bindString(statement, 4, value.file)
        statement.bindLong(5, value.group.toLong())
        statement.bindLong(6, PriorityConverters.toValue(value.priority).toLong())
        statement.bindString(7, RequestConverters.headersToString(value.headers))
        statement.bindLong(8, value.writtenBytes)
        statement.bindLong(9, value.totalBytes)
        statement.bindLong(10, value.status.value.toLong())
        statement.bindLong(11, value.error.value.toLong())
        statement.bindLong(12, NetworkTypeConverters.toValue(value.networkType).toLong())
        statement.bindLong(13, value.created)
        bindString(statement, 14, value.tag)
        statement.bindLong(15, value.enqueueAction.value.toLong())
        statement.bindLong(16, value.identifier)
        // The boolean is stored as 1 or 0.
        statement.bindLong(17, if (value.downloadOnEnqueue) 1L else 0L)
        statement.bindString(18, RequestConverters.extrasToString(value.extras))
        statement.bindLong(19, value.autoRetryMaxAttempts.toLong())
        statement.bindLong(20, value.autoRetryAttempts.toLong())
        // Binds the id once more for the WHERE clause.
        statement.bindLong(21, value.id.toLong())
    }

    private fun bindString(
        statement: SupportSQLiteStatement,
        index: Int,
        value: String?
    ) {
        // A null namespace, url, file or tag is written as SQL NULL.
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindString(index, value)
        }
    }
}
