package com.soldetra.core.data.usage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Runs the per-second tick loop until the countdown is exhausted (when
 * [hasCountdown] is set) or the caller cancels the job.
 *
 * Drift-compensates by sleeping until the next scheduled second, rather
 * than delaying a relative interval.
 */
internal suspend fun CoroutineScope.tickerCoroutine(manager: UsageTimerManager, hasCountdown: Boolean) {
    var nextTickAt = System.currentTimeMillis() + 1000L
    while (isActive) {
        // If a tick ran 30 ms late, the next sleep is 970 ms. When far behind, the sleep drops to
        // 0 and ticks catch up back-to-back.
        val sleep = (nextTickAt - System.currentTimeMillis()).coerceAtLeast(0L)
        delay(sleep)
        nextTickAt += 1000L
        manager.sessionSeconds += 1
        manager._state.update {
            it.copy(
                remainSeconds = if (hasCountdown) ((it.remainSeconds ?: 0) - 1).coerceAtLeast(0) else null,
                sessionTotalSeconds = manager.sessionSeconds,
            )
        }
        if (hasCountdown && (manager._state.value.remainSeconds ?: 1) <= 0) {
            // Time exhausted: stop the heartbeat, mark the state as finished,
            // report STOP and notify the config callback.
            manager.reportJob?.cancel()
            manager.reportJob = null
            manager.paused = true
            manager._state.update { it.copy(remainSeconds = 0, canContinue = false, isRunning = false) }
            manager.sendReport(UsageEventType.STOP)
            // The session id is cleared only after the STOP report is sent.
            manager.sessionId = ""
            manager.config.onTimeLimitReached()
            return
        }
    }
}
