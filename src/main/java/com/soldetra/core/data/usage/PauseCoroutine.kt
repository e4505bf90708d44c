package com.soldetra.core.data.usage

/** Sends the PAUSE report. */
internal suspend fun pauseCoroutine(manager: UsageTimerManager) {
    // This only sends the report. It leaves the ticker, heartbeat and paused flag untouched.
    manager.sendReport(UsageEventType.PAUSE)
}
