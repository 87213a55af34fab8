package startup

import scheduler.Scheduler

/** Work the app starts once per launch, from App.onCreate: the reminders are scheduled. */
class StartupService(private val scheduler: Scheduler) {
    fun start() {
        scheduler.scheduleNext()
    }
}
