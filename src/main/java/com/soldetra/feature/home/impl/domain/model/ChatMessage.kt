/*
 * Immutable chat message holding text, a restriction flag and optional session and message
 * identifiers.
 */
package com.soldetra.feature.home.impl.domain.model

data class ChatMessage(
    val text: String,
    val isRestricted: Boolean = false,
    val sessionId: String = "",
    val messageId: String = ""
)
