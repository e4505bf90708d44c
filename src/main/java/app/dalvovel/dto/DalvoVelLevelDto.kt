package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 等级项 */
data class DalvoVelLevelDto(
    @SerializedName("levelSn")
    val levelSn: String,
    @SerializedName("levelValue")
    val levelValue: Int,
    @SerializedName("levelNumber")
    val levelNumber: String,
    @SerializedName("wordCount")
    val wordCount: Int,
    @SerializedName("primaryMetricLabel")
    val primaryMetricLabel: String,
    @SerializedName("secondaryMetricKey")
    val secondaryMetricKey: String,
    @SerializedName("secondaryMetricCount")
    val secondaryMetricCount: Int,
    @SerializedName("secondaryMetricLabel")
    val secondaryMetricLabel: String?,
    @SerializedName("abilities")
    val abilities: String,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("completedLessons")
    val completedLessons: Int,
    @SerializedName("totalLessons")
    val totalLessons: Int,
    @SerializedName("introUrl")
    val introUrl: String,
)
