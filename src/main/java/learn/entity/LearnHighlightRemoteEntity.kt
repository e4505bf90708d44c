/*
 * Pairs an optional card id with an optional tag read by Gson.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnHighlightRemoteEntity(
    @SerializedName("cardId")
    val cardId: String? = null,
    @SerializedName("tag")
    val tag: String? = null,
)
