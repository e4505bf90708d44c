/*
 * Gson model of an untyped selector: an option list plus selectedCode, both nullable.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class SelectorRemoteEntity(
    @SerializedName("options")
    val options: List<SelectorOptionRemoteEntity>? = null,
    @SerializedName("selectedCode")
    val selectedCode: String? = null
)
