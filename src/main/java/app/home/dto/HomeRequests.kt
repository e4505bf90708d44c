package app.home.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST v1/home/index. from: RETURN_HOME, RESUME_APP or null for the first load; source: the
 * route's source argument; cardLimit: how many recommended cards to return (null = the server's).
 */
data class HomeIndexRequest(
    @SerializedName("from") val from: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("cardLimit") val cardLimit: Int?,
)

/**
 * Body of POST v1/chat/messages: one user message of a chat scene (home_chat for the tutor).
 */
data class ChatMessageRequest(
    @SerializedName("sceneCode") val sceneCode: String,
    @SerializedName("content") val content: String,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("clientMessageId") val clientMessageId: String?,
)

/**
 * The reply to a chat message: the server's message and session ids, the reply text and the reply
 * split into typed contents (type "text" carries text).
 */
data class ChatMessageList(
    @SerializedName("messageId") val messageId: String?,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("clientMessageId") val clientMessageId: String?,
    @SerializedName("reply") val reply: Reply?,
    @SerializedName("contents") val contents: List<Content>?,
) {
    data class Reply(
        @SerializedName("text") val text: String?,
    )

    data class Content(
        @SerializedName("type") val type: String?,
        @SerializedName("text") val text: String?,
    )
}
