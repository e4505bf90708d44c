/*
 * Replaces the whole shared state with a freshly queried summary, resetting the session total and
 * leaving the timer not running.
 */
package com.soldetra.core.data.usage

import kotlinx.coroutines.flow.update

/**
 * Queries the summary and stores it as a fresh [UsageTimerState] in [UsageTimerManager._state].
 */
internal suspend fun fetchSummaryCoroutine(manager: UsageTimerManager, bizCode: String) {
    // A null summary returns early and leaves the current state untouched.
    val summary = manager.querySummary(bizCode) ?: return
    manager._state.update {
        // An empty server bizCode falls back to the requested one.
        UsageTimerState(
            bizCode = summary.bizCode.ifEmpty { bizCode },
            memberType = summary.memberType,
            limitSeconds = summary.limitSeconds,
            usedSeconds = summary.usedSeconds,
            remainSeconds = summary.remainSeconds,
            canContinue = summary.canContinue,
            sessionTotalSeconds = 0,
            isRunning = false)
    }
}
