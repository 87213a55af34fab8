package updatedomain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Removes the downloaded update file. */
class DownloadUseCase(private val appUpdater: AppUpdater) {
    fun clear(): Flow<Boolean> = flow { emit(appUpdater.updateFile.delete()) }
}
