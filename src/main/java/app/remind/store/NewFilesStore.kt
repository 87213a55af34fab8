/*
 * Emits the database's download list, routing each DAO emission through SuccessFilterCollector,
 * which is handed this flow's collector.
 */
package app.remind.store

import app.download2.DownloadEntity
import app.remind.SuccessFilterCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galvivik.helper.lib.downloads.database.Database

/** The downloads that finished successfully, the files a reminder may point at. */
class NewFilesStore(private val database: Database) {
    /**
     * The flow is cold: every collector starts its own DAO subscription.
     */
    fun observe(): Flow<List<DownloadEntity>> = flow {
        database.downloadDao().getAll().collect(SuccessFilterCollector(this))
    }
}
