/*
 * Forwards each UsageTimerState from a collected flow straight to
 * LearnUsageCountdownView.renderUsageState, so the countdown view redraws on every emission.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import com.soldetra.core.data.usage.UsageTimerState
import kotlinx.coroutines.flow.FlowCollector

internal class UsageStateCollector(private val usageCountdownView: LearnUsageCountdownView) :
    FlowCollector<UsageTimerState> {
    override suspend fun emit(value: UsageTimerState) {
        usageCountdownView.renderUsageState(value)
    }
}
