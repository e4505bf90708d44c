/*
 * Sends a HEARTBEAT report after each configured interval until its scope is cancelled.
 */
package com.soldetra.core.data.usage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Loop that fires heartbeat every [UsageTimerConfig.heartbeatIntervalMs]. */
internal suspend fun CoroutineScope.heartbeatCoroutine(manager: UsageTimerManager) {
    while (isActive) {
        // The delay comes first, so no heartbeat fires immediately on launch.
        delay(manager.config.heartbeatIntervalMs)
        manager.sendReport(UsageEventType.HEARTBEAT)
    }
}
