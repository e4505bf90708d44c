package app.home.dto

import com.google.gson.annotations.SerializedName

/**
 * The tutor's answer to one chat message: the reply text and the same answer as typed contents.
 */
data class ChatMessageList(
    @SerializedName("messageId") val messageId: String?,
    @SerializedName("sessionId") val sessionId: String?,
    @SerializedName("clientMessageId") val clientMessageId: String?,
    @SerializedName("reply") val reply: Reply?,
    @SerializedName("contents") val contents: List<Content>?
) {
    data class Reply(
        @SerializedName("text") val text: String?
    )

    data class Content(
        @SerializedName("type") val type: String?,
        @SerializedName("text") val text: String?
    )
}
