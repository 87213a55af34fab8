/*
 * Implements DownloadDao by hand on Room's runtime, turning each call into bound SQL on the
 * downloads table. The constructor builds whole-row insert and update adapters plus two shared
 * statements for progress updates and deletes. Status and action-after enums are stored as their
 * constant names through the private converters at the bottom. Writes run through execute on
 * Room's transaction path and wrap their statement in begin, setTransactionSuccessful and end, so
 * a thrown error rolls back. Reads build entities column by column and set downloadRowId
 * afterwards. getAll and getFilePathsByExtensions return Flows that rerun their query whenever the
 * downloads table changes.
 */
package app.download2

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom.Companion.createFlow
import androidx.room.CoroutinesRoom.Companion.execute
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.StringUtil.appendPlaceholders
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.StringUtil.newStringBuilder
import androidx.room.util.DBUtil.query
import androidx.sqlite.db.SupportSQLiteStatement
import downloads.DownloadStatus
import kotlinx.coroutines.flow.Flow
import net.galvivik.helper.lib.content.entities.Content

@Suppress("CAST_NEVER_SUCCEEDS")
public class DownloadDaoImpl(
  __db: RoomDatabase,
) : DownloadDao {
  /**
   * Database that every adapter, statement and query here runs against; InsertAllCallable also
   * reads it to open its own transaction.
   */
  val __db: RoomDatabase

  /**
   * No method in this class uses it directly; insertAll reaches it through InsertAllCallable.
   */
  val __insertionAdapterOfDownloadEntity: EntityInsertionAdapter<DownloadEntity>

  /**
   * Used by update; it binds the entity's downloadRowId twice, once as the new _id value and once
   * in the WHERE clause.
   */
  val __updateAdapterOfDownloadEntity: EntityDeletionOrUpdateAdapter<DownloadEntity>

  /**
   * Compiled once and handed out by acquire, so each updateProgress call must release it when
   * done.
   */
  val __updateProgressStatement: SharedSQLiteStatement

  val __deleteDownloadStatement: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfDownloadEntity = object : EntityInsertionAdapter<DownloadEntity>(__db)
        {
      // nullif(?, 0) turns a downloadRowId of 0 into NULL, so SQLite assigns a fresh _id. Any
      // other value is inserted as given, and with OR ABORT a clash with an existing _id throws.
      // For example, a new entity with id 0 gets the next rowid, while one read back through
      // getById keeps its id and aborts.
      public override fun createQuery(): String = "INSERT OR ABORT INTO `downloads` (`status`,`downloaded_size`,`total_size`,`remaining_time`,`url`,`additional_url`,`domain`,`name`,`extension`,`action_after`,`file_path`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

      // Bind indexes follow the column order of createQuery one to one; moving a column there
      // means renumbering every bind below.
      public override fun bind(stmt: SupportSQLiteStatement, value: DownloadEntity) {
        val _tmp: String = statusToString(value.status)
        stmt.bindString(1, _tmp)
        stmt.bindLong(2, value.downloadedSize)
        stmt.bindLong(3, value.totalSize)
        stmt.bindLong(4, value.remainingTime)
        stmt.bindString(5, value.url)
        stmt.bindString(6, value.additionalUrl)
        stmt.bindString(7, value.domain)
        stmt.bindString(8, value.name)
        stmt.bindString(9, value.extension)
        val _tmp_1: String = actionAfterToString(value.actionAfter)
        stmt.bindString(10, _tmp_1)
        stmt.bindString(11, value.filePath)
        // An id of 0 bound here reaches the nullif in the query and becomes NULL.
        stmt.bindLong(12, value.downloadRowId)
      }
    }

    this.__updateAdapterOfDownloadEntity = object : EntityDeletionOrUpdateAdapter<DownloadEntity>(__db)
        {
      // The row is chosen by the entity's own _id, so updating an entity whose row is gone changes
      // nothing and raises no error.
      public override fun createQuery(): String =
          "UPDATE OR ABORT `downloads` SET `status` = ?,`downloaded_size` = ?,`total_size` = ?,`remaining_time` = ?,`url` = ?,`additional_url` = ?,`domain` = ?,`name` = ?,`extension` = ?,`action_after` = ?,`file_path` = ?,`_id` = ? WHERE `_id` = ?"

      public override fun bind(stmt: SupportSQLiteStatement, value: DownloadEntity) {
        val _tmp: String = statusToString(value.status)
        stmt.bindString(1, _tmp)
        stmt.bindLong(2, value.downloadedSize)
        stmt.bindLong(3, value.totalSize)
        stmt.bindLong(4, value.remainingTime)
        stmt.bindString(5, value.url)
        stmt.bindString(6, value.additionalUrl)
        stmt.bindString(7, value.domain)
        stmt.bindString(8, value.name)
        stmt.bindString(9, value.extension)
        val _tmp_1: String = actionAfterToString(value.actionAfter)
        stmt.bindString(10, _tmp_1)
        stmt.bindString(11, value.filePath)
        stmt.bindLong(12, value.downloadRowId)
        // Index 13 fills the WHERE clause, while index 12 rewrites _id to the same value it
        // already has.
        stmt.bindLong(13, value.downloadRowId)
      }
    }

    this.__updateProgressStatement = UpdateProgressStatement(__db)

    this.__deleteDownloadStatement = DeleteDownloadStatement(__db)
  }

  /**
   * The whole list is inserted inside one transaction that InsertAllCallable opens on Room's write
   * path.
   */
  public override suspend fun insertAll(downloadEntityList: ArrayList<DownloadEntity>): Unit =
      execute(__db, true, InsertAllCallable(this, downloadEntityList))

  /**
   * The explicit begin and end make a failing UPDATE roll back. handle returns the affected row
   * count, and this method does not return it.
   */
  public override suspend fun update(downloadEntity: DownloadEntity): Unit = execute(__db, true)
      {
    __db.beginTransaction()
    try {
      __updateAdapterOfDownloadEntity.handle(downloadEntity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binding order must match the placeholders of UpdateProgressStatement: the four SET values
   * first, then the id as index 5.
   */
  public override suspend fun updateProgress(
    id: Long,
    status: DownloadStatus,
    downloadedSize: Long,
    totalSize: Long,
    remainingTime: Long,
  ): Unit = execute(__db, true) {
    // The shared compiled statement is taken here and given back in finally, even when the update
    // throws, so later calls can reuse it.
    val _stmt: SupportSQLiteStatement = __updateProgressStatement.acquire()
    val _tmp: String = statusToString(status)
    _stmt.bindString(1, _tmp)
    _stmt.bindLong(2, downloadedSize)
    _stmt.bindLong(3, totalSize)
    _stmt.bindLong(4, remainingTime)
    _stmt.bindLong(5, id)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __updateProgressStatement.release(_stmt)
    }
  }

  /**
   * Removes at most one row because _id is the primary key; an unknown id deletes nothing and
   * raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = execute(__db, true) {
    val _stmt: SupportSQLiteStatement = __deleteDownloadStatement.acquire()
    _stmt.bindLong(1, id)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __deleteDownloadStatement.release(_stmt)
    }
  }

  public override suspend fun deleteSuccessfulByFilePaths(filePaths: Set<String>): Unit =
      execute(__db, true) {
    // The IN list is built per call with one placeholder per path, so the statement is compiled
    // fresh rather than shared. For example, three paths give IN (?,?,?) bound at indexes 1 to 3.
    // Only rows already marked SUCCESS are removed, so rows with the same path in other states
    // stay. An empty set yields IN (), which SQLite treats as matching nothing.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM downloads WHERE status == 'SUCCESS' AND file_path IN (")
    val _inputSize: Int = filePaths.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    var _argIndex: Int = 1
    // _argIndex advances once per element, so each path lands on its own placeholder in iteration
    // order.
    for (_item: String? in filePaths) {
      if (_item == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The query is acquired once and shared by every emission. createFlow reruns the block each time
   * Room reports a change to the downloads table and emits a new list.
   */
  public override fun getAll(): Flow<List<DownloadEntity>> {
    val _sql: String = "SELECT * FROM downloads"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return createFlow(__db, false, arrayOf("downloads")) {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // Column positions are looked up by name on each run; a column missing from the cursor
        // throws instead of reading the wrong field.
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
        val _cursorIndexOfDownloadedSize: Int = getColumnIndexOrThrow(_cursor, "downloaded_size")
        val _cursorIndexOfTotalSize: Int = getColumnIndexOrThrow(_cursor, "total_size")
        val _cursorIndexOfRemainingTime: Int = getColumnIndexOrThrow(_cursor, "remaining_time")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfAdditionalUrl: Int = getColumnIndexOrThrow(_cursor, "additional_url")
        val _cursorIndexOfDomain: Int = getColumnIndexOrThrow(_cursor, "domain")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfExtension: Int = getColumnIndexOrThrow(_cursor, "extension")
        val _cursorIndexOfActionAfter: Int = getColumnIndexOrThrow(_cursor, "action_after")
        val _cursorIndexOfFilePath: Int = getColumnIndexOrThrow(_cursor, "file_path")
        val _cursorIndexOfDownloadRowId: Int = getColumnIndexOrThrow(_cursor, "_id")
        // Sized from getCount so the list never regrows; an empty table gives an empty list, not
        // null.
        val _result: MutableList<DownloadEntity> = ArrayList<DownloadEntity>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: DownloadEntity
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfStatus)
          // Stored status text outside the seven known names makes stringToStatus throw, which
          // fails this emission.
          _tmpStatus = stringToStatus(_tmp)
          val _tmpDownloadedSize: Long
          _tmpDownloadedSize = _cursor.getLong(_cursorIndexOfDownloadedSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize)
          val _tmpRemainingTime: Long
          _tmpRemainingTime = _cursor.getLong(_cursorIndexOfRemainingTime)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpAdditionalUrl: String
          _tmpAdditionalUrl = _cursor.getString(_cursorIndexOfAdditionalUrl)
          val _tmpDomain: String
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain)
          val _tmpName: String
          _tmpName = _cursor.getString(_cursorIndexOfName)
          val _tmpExtension: String
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension)
          val _tmpActionAfter: Content.ActionAfter
          val _tmp_1: String
          _tmp_1 = _cursor.getString(_cursorIndexOfActionAfter)
          _tmpActionAfter = stringToActionAfter(_tmp_1)
          val _tmpFilePath: String
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath)
          _item =
              DownloadEntity(_tmpStatus,_tmpDownloadedSize,_tmpTotalSize,_tmpRemainingTime,_tmpUrl,_tmpAdditionalUrl,_tmpDomain,_tmpName,_tmpExtension,_tmpActionAfter,_tmpFilePath)
          // downloadRowId is a body property rather than a constructor parameter, so it must be
          // set after construction. Without this every returned entity would carry 0, and
          // inserting it again would create a new row.
          _item.downloadRowId = _cursor.getLong(_cursorIndexOfDownloadRowId)
          _result.add(_item)
        }
        _result
      } finally {
        _cursor.close()
      }
    }
  }

  /**
   * Unlike getAll, this statement serves a single execution and is released in finally. The
   * CancellationSignal lets a cancelled coroutine abort the running query.
   */
  public override suspend fun getById(id: Long): DownloadEntity? {
    val _sql: String = "SELECT * FROM downloads WHERE _id=?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return execute(__db, false, _cancellationSignal) {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
        val _cursorIndexOfDownloadedSize: Int = getColumnIndexOrThrow(_cursor, "downloaded_size")
        val _cursorIndexOfTotalSize: Int = getColumnIndexOrThrow(_cursor, "total_size")
        val _cursorIndexOfRemainingTime: Int = getColumnIndexOrThrow(_cursor, "remaining_time")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfAdditionalUrl: Int = getColumnIndexOrThrow(_cursor, "additional_url")
        val _cursorIndexOfDomain: Int = getColumnIndexOrThrow(_cursor, "domain")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
        val _cursorIndexOfExtension: Int = getColumnIndexOrThrow(_cursor, "extension")
        val _cursorIndexOfActionAfter: Int = getColumnIndexOrThrow(_cursor, "action_after")
        val _cursorIndexOfFilePath: Int = getColumnIndexOrThrow(_cursor, "file_path")
        val _cursorIndexOfDownloadRowId: Int = getColumnIndexOrThrow(_cursor, "_id")
        val _result: DownloadEntity?
        if (_cursor.moveToFirst()) {
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfStatus)
          _tmpStatus = stringToStatus(_tmp)
          val _tmpDownloadedSize: Long
          _tmpDownloadedSize = _cursor.getLong(_cursorIndexOfDownloadedSize)
          val _tmpTotalSize: Long
          _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize)
          val _tmpRemainingTime: Long
          _tmpRemainingTime = _cursor.getLong(_cursorIndexOfRemainingTime)
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          val _tmpAdditionalUrl: String
          _tmpAdditionalUrl = _cursor.getString(_cursorIndexOfAdditionalUrl)
          val _tmpDomain: String
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain)
          val _tmpName: String
          _tmpName = _cursor.getString(_cursorIndexOfName)
          val _tmpExtension: String
          _tmpExtension = _cursor.getString(_cursorIndexOfExtension)
          val _tmpActionAfter: Content.ActionAfter
          val _tmp_1: String
          _tmp_1 = _cursor.getString(_cursorIndexOfActionAfter)
          _tmpActionAfter = stringToActionAfter(_tmp_1)
          val _tmpFilePath: String
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath)
          _result =
              DownloadEntity(_tmpStatus,_tmpDownloadedSize,_tmpTotalSize,_tmpRemainingTime,_tmpUrl,_tmpAdditionalUrl,_tmpDomain,_tmpName,_tmpExtension,_tmpActionAfter,_tmpFilePath)
          _result.downloadRowId = _cursor.getLong(_cursorIndexOfDownloadRowId)
        } else {
          _result = null
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  }

  /**
   * Placeholders and bindings are fixed when the Flow is created, so each later emission reruns
   * the same extension list. For example, ["mp4","mkv"] yields IN (?,?) bound at indexes 1 and 2,
   * and an empty list yields IN (), which matches nothing.
   */
  public override fun getFilePathsByExtensions(extensions: List<String>): Flow<List<String>> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT file_path FROM downloads WHERE extension IN (")
    val _inputSize: Int = extensions.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // No other arguments precede the IN list, so the count equals the number of extensions.
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: String? in extensions) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    return createFlow(__db, false, arrayOf("downloads")) {
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        val _result: MutableList<String>
        // Column 0 is file_path, the only selected column; when no row matches, the result is an
        // empty list.
        if (_cursor.moveToFirst()) {
          _result = mutableListOf<String>()
          do {
            val _item_1: String
            _item_1 = _cursor.getString(0)
            _result.add(_item_1)
          } while (_cursor.moveToNext())
        } else {
          _result = mutableListOf<String>()
        }
        _result
      } finally {
        _cursor.close()
      }
    }
  }

  /**
   * The when has no else branch, so adding a DownloadStatus constant fails compilation until it is
   * mapped here and in stringToStatus.
   */
  private fun statusToString(_value: DownloadStatus): String {
      return when (_value) {
          DownloadStatus.PENDING -> "PENDING"
          DownloadStatus.RUNNING -> "RUNNING"
          DownloadStatus.PAUSED -> "PAUSED"
          DownloadStatus.PREPARING -> "PREPARING"
          DownloadStatus.CONVERTING -> "CONVERTING"
          DownloadStatus.SUCCESS -> "SUCCESS"
          DownloadStatus.ERROR -> "ERROR"
      }
  }

  /**
   * Exhaustive like statusToString; a new ActionAfter constant must also be added to
   * stringToActionAfter.
   */
  private fun actionAfterToString(_value: Content.ActionAfter): String {
      return when (_value) {
          Content.ActionAfter.NONE -> "NONE"
          Content.ActionAfter.MERGE -> "MERGE"
          Content.ActionAfter.CONVERT -> "CONVERT"
      }
  }

  /**
   * Inverse of statusToString. Text written by anything else, such as a lowercase name, throws
   * IllegalArgumentException and fails the read that hit it.
   */
  private fun stringToStatus(`value`: String): DownloadStatus = when (`value`) {
    "PENDING" -> DownloadStatus.PENDING
    "RUNNING" -> DownloadStatus.RUNNING
    "PAUSED" -> DownloadStatus.PAUSED
    "PREPARING" -> DownloadStatus.PREPARING
    "CONVERTING" -> DownloadStatus.CONVERTING
    "SUCCESS" -> DownloadStatus.SUCCESS
    "ERROR" -> DownloadStatus.ERROR
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + `value`)
  }

  /**
   * Inverse of actionAfterToString; any other stored text throws IllegalArgumentException.
   */
  private fun stringToActionAfter(`value`: String): Content.ActionAfter = when (`value`) {
    "NONE" -> Content.ActionAfter.NONE
    "MERGE" -> Content.ActionAfter.MERGE
    "CONVERT" -> Content.ActionAfter.CONVERT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + `value`)
  }
}
