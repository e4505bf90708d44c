package com.soldetra.core.data.usage

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Refreshes the latest summary and, if the member is allowed to proceed,
 * fires a START report and resumes the heartbeat + ticker loops.
 *
 * @param bizCode Business code the server expects.
 */
internal suspend fun startCoroutine(manager: UsageTimerManager, bizCode: String) {
    // If no summary comes back, nothing is reported and the previous state is kept.
    val summary = manager.querySummary(bizCode) ?: return
    manager._state.update {
        UsageTimerState(
            bizCode = summary.bizCode.ifEmpty { bizCode },
            memberType = summary.memberType,
            limitSeconds = summary.limitSeconds,
            usedSeconds = summary.usedSeconds,
            remainSeconds = summary.remainSeconds,
            canContinue = summary.canContinue,
            sessionTotalSeconds = 0,
            isRunning = false,)
    }
    // When the limit is already reached, no START is sent and no loops start.
    if (!summary.canContinue) {
        manager.config.onTimeLimitReached()
        return
    }
    manager.sendReport(UsageEventType.START)
    // The paused check comes after START is reported, so a paused session still sends START.
    if (manager.paused) return
    manager._state.update { it.copy(isRunning = true) }
    // Cancelling the previous heartbeat avoids running duplicates.
    manager.reportJob?.cancel()
    // Without an attached scope, no heartbeat runs, but the ticker still restarts.
    manager.attachedScope?.let { scope ->
        manager.reportJob = scope.launch {
            heartbeatCoroutine(manager)
        }
    }
    manager.startTicker(summary.remainSeconds)
}
