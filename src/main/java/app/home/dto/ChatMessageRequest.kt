package app.home.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of v1/chat/messages: one user message in a scene; a null sessionId starts a new session.
 */
data class ChatMessageRequest(
    @SerializedName("sceneCode") val sceneCode: String,
    @SerializedName("content") val content: String,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("clientMessageId") val clientMessageId: String?
)
