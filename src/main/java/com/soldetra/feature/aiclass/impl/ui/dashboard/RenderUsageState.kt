/*
 * Maps each usage tracker snapshot into dashboard state. A member type that is not free marks the
 * user as VIP. Otherwise the limit and remaining time are copied, and the countdown runs only
 * while continuing is allowed and time is left. The first stop emits TimeLimitReached once,
 * guarded by finished.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard

import com.soldetra.core.data.usage.UsageTimerState
import kotlinx.coroutines.flow.update

internal fun AiClassDashboardViewModel.renderUsageState(snapshot: UsageTimerState) {
    // A snapshot with no biz code, no member type and no limit carries no data yet, so it is
    // ignored.
    if (snapshot.bizCode.isBlank() &&
        snapshot.memberType.isBlank() &&
        snapshot.limitSeconds == null
    ) {
        return
    }

    if (snapshot.memberType.isNotBlank() && !snapshot.isFree) {
        markVipAndNotify()
    } else {
        val limitSeconds = snapshot.limitSeconds?.toLong()
        val remainingSeconds = snapshot.remainSeconds?.toLong()
        // For example, canContinue true with 0 or null remaining gives false, which sends the
        // one-time limit event below.
        val countdownRunning = snapshot.canContinue && (remainingSeconds ?: 0L) > 0L
        _state.update {
            AiClassDashboardState(false, false, limitSeconds, remainingSeconds, countdownRunning, null)
        }
        if (!countdownRunning && !finished) {
            finished = true
            emitEvent(DashboardCallback.TimeLimitReached)
        }
    }
}
