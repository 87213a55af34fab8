/*
 * Holds the shared progress-update SQL; updateProgress binds four SET values, then the row id.
 */
package app.download2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateProgressStatement(
  `__db`: RoomDatabase,
) : SharedSQLiteStatement(`__db`) {
  public override fun createQuery(): String =
      "UPDATE downloads SET status=?, downloaded_size=?, total_size=?, remaining_time=? WHERE _id=?"
}
