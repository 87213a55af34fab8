/*
 * Registers the reminder feature in a Koin module. The new-files and old-files stores are
 * factories, so every lookup builds a fresh store, and their two WorkManager workers are built
 * through shared factory instances. The notification helper, scheduler and startup service are
 * single shared instances, and each get() resolves its argument from the same Koin graph.
 */
package app.remind

import app.remind.store.NewFilesStore
import app.remind.store.OldFilesStore
import net.galvivik.helper.lib.remind.RemindDeleteOldFilesWorker
import net.galvivik.helper.lib.remind.RemindNewFilesWorker
import org.koin.androidx.workmanager.dsl.worker
import notification.NotificationHelper
import org.koin.core.module.Module
import scheduler.Scheduler
import startup.StartupService

internal class ModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory<NewFilesStore>(definition = NewFilesStoreFactory())
        module.worker<RemindNewFilesWorker>(definition = RemindNewFilesWorkerFactory.instance)
        module.factory<OldFilesStore>(definition = OldFilesStoreFactory())
        module.worker<RemindDeleteOldFilesWorker>(definition = RemindDeleteOldFilesWorkerFactory.instance)
        // The reminders' notifications, their scheduling and the app start that schedules them.
        module.single { NotificationHelper(get()) }
        module.single { Scheduler(get()) }
        module.single { StartupService(get()) }
    }

    internal companion object {
        val instance= ModuleDefinition()
    }
}
