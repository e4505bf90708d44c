package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/**
 * 推荐重点（单元 + 课时）的 wire DTO。
 *
 * [tag] 为短标签，可空。
 */
data class DalvoVelSuggestedFocusDto(
  @SerializedName("unitSn") val unitSn: String,
  @SerializedName("lessonSn") val lessonSn: String,
  @SerializedName("reason") val reason: String,
  @SerializedName("tag") val tag: String?,
)
