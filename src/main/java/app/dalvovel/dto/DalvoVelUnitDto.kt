package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/**
 * 知学单元的 wire DTO，包含该单元下的课时列表 [lessons]。
 */
data class DalvoVelUnitDto(
  @SerializedName("unitSn") val unitSn: String,
  @SerializedName("unitNumber") val unitNumber: String,
  @SerializedName("unitName") val unitName: String,
  @SerializedName("unitTopic") val unitTopic: String,
  @SerializedName("lessons") val lessons: List<LessonEntryDto>,
)
