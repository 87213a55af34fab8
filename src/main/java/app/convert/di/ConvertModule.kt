/*
 * Registers the conversion feature in Koin: one shared WorkManager, a ConvertWorker factory for
 * WorkManager, and a new use case or StatusPresenter on every injection.
 */
package app.convert.di

import androidx.work.WorkManager
import app.convert.DownloadCommands
import app.convert.StatusPresenter
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.dsl.module

internal object ConvertModule {

    val module: Module = module {
        // Single, so every consumer enqueues and observes through the same instance.
        single<WorkManager> { WorkManagerDefinition(this, it) }
        worker(definition = { ConvertWorkerDefinition()(this, it) })
        factory { ConvertStatusUseCaseDefinition()(this, it) }
        factory { StartConvertUseCaseDefinition()(this, it) }
        // The download status dialog (app.convert.StatusDialog) takes its arguments Bundle.
        factory { params -> StatusPresenter(params.get(), DownloadCommands(get()), get()) }
    }
}
