/*
 * Learn-page body as Gson reads it: section and card type strings, the section list and a
 * moreEnable flag, all nullable.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnPageBodyRemoteEntity(
    @SerializedName("sectionType")
    val sectionType: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("sections")
    val sections: List<LearnSectionRemoteEntity>? = null,
    @SerializedName("moreEnable")
    val moreEnable: Boolean? = null,
)
