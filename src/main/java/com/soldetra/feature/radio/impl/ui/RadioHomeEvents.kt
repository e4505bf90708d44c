package com.soldetra.feature.radio.impl.ui

import com.soldetra.feature.radio.impl.data.model.RadioAudioItem

/**
 * One-off events of the radio screen, besides [ShowToast]; all are [RadioHomeEntryMarker]s.
 */
data object RefreshEvent : RadioHomeEntryMarker

data object ScrollToTopEvent : RadioHomeEntryMarker

/** The free-listening limit was reached and playback was paused. */
data object RadioPauseRequest : RadioHomeEntryMarker

/**
 * What the screen asks of [RadioHomeViewModel.dispatch].
 */
sealed interface RadioHomeAction {
    data object OnRetry : RadioHomeAction

    data class PlayAudio(val item: RadioAudioItem) : RadioHomeAction
}
