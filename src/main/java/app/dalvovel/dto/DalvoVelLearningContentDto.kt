/*
 * Content block of optional texts; isHighlight is a Boolean?, so a missing value is distinct from
 * false.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelLearningContentDto(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("fullContent") var fullContent: String?,
    @SerializedName("isHighlight") var isHighlight: Boolean?
)
