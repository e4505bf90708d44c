/*
 * Sends RESUME, then, unless paused, marks the state running and restarts the heartbeat job and
 * ticker.
 */
package com.soldetra.core.data.usage

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Resumes tickers + heartbeat. */
internal suspend fun resumeCoroutine(manager: UsageTimerManager) {
    manager.sendReport(UsageEventType.RESUME)
    // A paused manager still sends RESUME but starts nothing.
    if (manager.paused) return
    manager._state.update { it.copy(isRunning = true) }
    // Cancels any earlier heartbeat before replacing it, so two loops never overlap.
    manager.reportJob?.cancel()
    manager.attachedScope?.let { scope ->
        manager.reportJob =
            scope.launch {
                heartbeatCoroutine(manager)
            }
    }
    manager.startTicker(manager._state.value.remainSeconds)
}
