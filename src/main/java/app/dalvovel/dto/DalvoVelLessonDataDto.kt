/*
 * Lesson data for one level: its levelSn, an optional DalvoVelFreeQuotaDto and
 * DalvoVelSuggestedFocusDto, and a non-nullable list of DalvoVelUnitDto units.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelLessonDataDto(
    @SerializedName("levelSn") var levelSn: String,
    @SerializedName("freeQuota") var freeQuota: DalvoVelFreeQuotaDto?,
    @SerializedName("suggestedFocus") var suggestedFocus: DalvoVelSuggestedFocusDto?,
    @SerializedName("units") var units: List<DalvoVelUnitDto>
)
