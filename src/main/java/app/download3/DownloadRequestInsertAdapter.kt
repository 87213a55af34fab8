/*
 * Writes a DownloadRequest into the `requests` table as one new row through Room's insertion
 * adapter. The SQL from createQuery has twenty positional placeholders, and bind fills them in the
 * same column order from the request's fields. Enum-like fields become their integer values, and
 * headers and extras are turned into strings by converters. Nullable text fields go through
 * bindString, so a missing value is stored as SQL NULL instead of failing.
 */
package app.download3

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.callbacks.PriorityConverters
import com.tonyodev.fetch2.database.DownloadDatabase

class DownloadRequestInsertAdapter(
    val dao: DownloadDaoImpl,
    database: DownloadDatabase
) : EntityInsertionAdapter<DownloadRequest>(database) {

    override fun createQuery(): String {
        // OR ABORT makes a row that breaks a uniqueness constraint fail the statement instead of
        // overwriting the stored row.
        return "INSERT OR ABORT INTO `requests` (`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`,`_auto_retry_max_attempts`,`_auto_retry_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        value: DownloadRequest
    ) {
        // Placeholder indices are 1-based and must follow the column list in createQuery exactly,
        // or values land in the wrong columns.
        statement.bindLong(1, value.id.toLong())
        bindString(statement, 2, value.namespace)
        bindString(statement, 3, value.url)
        bindString(statement, 4, value.file)
        statement.bindLong(5, value.group.toLong())
        // Priority, network type, status, error and enqueue action are stored as integers, so
        // reading code must map these same numbers back.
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
        // The boolean is stored as 1 for true and 0 for false.
        statement.bindLong(17, if (value.downloadOnEnqueue) 1L else 0L)
        statement.bindString(18, RequestConverters.extrasToString(value.extras))
        statement.bindLong(19, value.autoRetryMaxAttempts.toLong())
        statement.bindLong(20, value.autoRetryAttempts.toLong())
    }

    private fun bindString(
        statement: SupportSQLiteStatement,
        index: Int,
        value: String?
    ) {
        // Namespace, url, file and tag may be null, and bindNull stores NULL for them.
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindString(index, value)
        }
    }
}
