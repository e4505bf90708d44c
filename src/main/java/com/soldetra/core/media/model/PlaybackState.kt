/*
 * Models player status as one of four fixed states, or as an error that carries a message.
 */
package com.soldetra.core.media.model

sealed class PlaybackState {
    data object Idle : PlaybackState()
    data object Buffering : PlaybackState()
    data object Playing : PlaybackState()
    data object Paused : PlaybackState()
    data class Error(val message: String) : PlaybackState()
}
