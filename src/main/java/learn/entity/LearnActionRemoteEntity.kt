/*
 * Holds an optional jump URL that Gson reads for a card action.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnActionRemoteEntity(
    @SerializedName("jumpUrl")
    val jumpUrl: String? = null,
)
