/*
 * Immutable Gson model of a learn section, with an ID and name, tags, a highlight, cards, a
 * courseSn string and a moreEnable flag. Every field is a val with a null default, so absent keys
 * stay null.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

data class LearnSectionRemoteEntity(
    @SerializedName("sectionId")
    val sectionId: String? = null,
    @SerializedName("sectionName")
    val sectionName: String? = null,
    @SerializedName("tags")
    val tags: List<LearnTagRemoteEntity>? = null,
    @SerializedName("moreEnable")
    val moreEnable: Boolean? = null,
    @SerializedName("highlight")
    val highlight: LearnHighlightRemoteEntity? = null,
    @SerializedName("cards")
    val cards: List<LearnCardRemoteEntity>? = null,
    @SerializedName("courseSn")
    val courseSn: String? = null
)
