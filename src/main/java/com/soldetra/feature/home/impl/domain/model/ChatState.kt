/*
 * Models the chat flow as a single sealed state: idle, recording, sending, a result carrying a
 * message, or a typed error.
 */
package com.soldetra.feature.home.impl.domain.model

sealed class ChatState {
    data object Idle : ChatState()
    data object Recording : ChatState()
    data object Sending : ChatState()
    data class Result(val message: ChatMessage) : ChatState()
    /**
     * The message text is optional, so the error type alone must be enough to tell failures apart.
     */
    data class Error(val type: ErrorType, val message: String? = null) : ChatState()

    enum class ErrorType {
        RECOGNITION_FAILED,
        NETWORK_FAILED,
        RECORD_TOO_SHORT
    }
}
