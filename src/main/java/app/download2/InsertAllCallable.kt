/*
 * Runs the insertion adapter of DownloadDaoImpl over the list; if any insert throws, the
 * transaction is never marked successful and every row of the batch rolls back.
 */
package app.download2

import java.util.concurrent.Callable

// Inserts all entities in a single transaction.
class InsertAllCallable(
  val dao: DownloadDaoImpl,
  val entities: List<DownloadEntity>,
) : Callable<Unit> {
  public override fun call() {
    dao.__db.beginTransaction()
    try {
      dao.__insertionAdapterOfDownloadEntity.insert(entities)
      dao.__db.setTransactionSuccessful()
    } finally {
      dao.__db.endTransaction()
    }
  }
}
