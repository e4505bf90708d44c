/*
 * Immutable Gson model of one selector option: a code and a name.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class SelectorOptionRemoteEntity(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null
)
