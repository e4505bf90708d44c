package com.soldetra.feature.home.impl.ui.voice

/**
 * Side events of a voice turn, next to its ChatState.
 */
sealed class VoiceEvent {
    /** The recording ended below the minimum length and was dropped. */
    data object RecordTooShort : VoiceEvent()

    /** Recognized text was sent to the tutor. */
    data class MessageSent(val text: String) : VoiceEvent()
}
