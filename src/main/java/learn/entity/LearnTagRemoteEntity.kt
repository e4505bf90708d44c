/*
 * Immutable Gson model of a tag with a type and a display label.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnTagRemoteEntity(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("label")
    val label: String? = null
)
