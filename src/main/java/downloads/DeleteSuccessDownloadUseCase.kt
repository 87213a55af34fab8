/*
 * Use case that takes a set of file paths, deletes the matching successful download records
 * through the DAO, and then emits Unit.
 */
package downloads

import app.main.ParamFlowFactory
import jh.f_2
import jh.u0_2
import net.galvivik.helper.lib.downloads.database.Database

class DeleteSuccessDownloadUseCase(private val database: Database) :
    ParamFlowFactory<Set<String>, Unit>() {

    override val flow: (Set<String>) -> f_2<Unit> = { path ->
        u0_2 {
            database.downloadDao().deleteSuccessfulByFilePaths(path)
            // Emitted only after the delete returns, so this emission marks completion.
            emit(Unit)
        }
    }
}
