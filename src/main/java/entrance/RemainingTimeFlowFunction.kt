/*
 * Emits, once, the milliseconds left on a one-day timer from startedAt; a start 23 hours ago gives
 * 3600000, and an overdue timer gives a negative value.
 */
package entrance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class RemainingTimeFlowFunction(private val startedAt: Long) : suspend () -> Flow<Long> {

    override suspend fun invoke(): Flow<Long> {
        val timeLeft =  startedAt + GetStateTimerBannerUseCase.TIMER_DURATION - System.currentTimeMillis()

        return flowOf(timeLeft)
    }
}
