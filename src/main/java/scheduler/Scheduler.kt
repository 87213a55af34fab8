/*
 * Each call enqueues a new-files reminder to run after one day and a delete-old-files reminder to
 * run after three days, each under its own unique work name.
 */
package scheduler

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import net.galvivik.helper.lib.remind.RemindDeleteOldFilesWorker
import net.galvivik.helper.lib.remind.RemindNewFilesWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules the two reminders on WorkManager. A reminder still waiting is replaced, so the delays
 * count from the last call.
 */
class Scheduler(private val context: Context) {

    fun scheduleNext() {
        val workManager = WorkManager.getInstance(context)
        // For example, if this is called on day 0 and again on day 2, the new-files worker runs on
        // day 3 and the old-files worker on day 5.
        workManager.enqueueUniqueWork(
            WORK_NEW_FILES, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(RemindNewFilesWorker::class.java).setInitialDelay(1, TimeUnit.DAYS).build()
        )
        workManager.enqueueUniqueWork(
            WORK_OLD_FILES, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(RemindDeleteOldFilesWorker::class.java).setInitialDelay(3, TimeUnit.DAYS).build()
        )
    }

    companion object {
        /**
         * These are the unique work names. Renaming one leaves any work already queued under the
         * old name in place.
         */
        const val WORK_NEW_FILES = "remind_new_files"
        const val WORK_OLD_FILES = "remind_delete_old_files"
    }
}
