/*
 * Reloads home data when the locale changes after the first observed event. lastTimestamp is
 * shared across emissions: while it is 0, an event is only recorded. With prev 100 and timestamp
 * 200, the chat, card, voice and UI state are reset before loadHomeIndex runs.
 */
package com.soldetra.feature.home.impl.ui

import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.feature.home.impl.domain.model.ChatState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class LocaleChangeCollector(
    private val lastTimestamp: Ref.LongRef,
    private val viewModel: HomeViewModel
) : FlowCollector<LocaleChangedEvent> {
    override suspend fun emit(value: LocaleChangedEvent) {
        val prev = lastTimestamp.element
        if (prev > 0 && value.timestamp > prev) {
            Timber.d("Locale changed, forcing home refresh")
            viewModel.cardState = null
            viewModel.sessionId = null
            viewModel.hasCheckedIn = false
            viewModel.chatState = null
            val voiceManager = viewModel.voiceManager
            voiceManager.cancel()
            voiceManager.stateFlow.value = ChatState.Idle
            viewModel.asrRestarting = true
            viewModel.uiState.value = HomeUiIdle
            viewModel.loadHomeIndex("RESUME_APP")
        }
        // Updated on every event, even one older than prev, so the next comparison uses this
        // value.
        lastTimestamp.element = value.timestamp
    }
}
