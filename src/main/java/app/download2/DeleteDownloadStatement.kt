/*
 * Holds the reusable delete-by-id SQL; deleteById binds the row id to its single placeholder.
 */
package app.download2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteDownloadStatement(
  `__db`: RoomDatabase,
) : SharedSQLiteStatement(`__db`) {
  public override fun createQuery(): String = "DELETE FROM downloads WHERE _id == ?"
}
