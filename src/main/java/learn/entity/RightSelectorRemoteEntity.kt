/*
 * Gson model of a typed selector; selectedCode is a plain string and is never checked against
 * options here.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class RightSelectorRemoteEntity(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("options")
    val options: List<SelectorOptionRemoteEntity>? = null,
    @SerializedName("selectedCode")
    val selectedCode: String? = null
)
