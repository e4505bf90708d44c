package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 锁定课程-课程概览 */
data class DalvoVelLockedLessonDto(
    @SerializedName("lessonSn")
    val lessonSn: String,
    @SerializedName("lessonId")
    val lessonId: Int,
    @SerializedName("lessonNumber")
    val lessonNumber: String,
    @SerializedName("lessonName")
    val lessonName: String,
    @SerializedName("lessonTopic")
    val lessonTopic: String?,
    @SerializedName("coverImageUrl")
    val coverImageUrl: String?,
    @SerializedName("levelValue")
    val levelValue: Int?,
    @SerializedName("previewWords")
    val previewWords: String?,
    @SerializedName("previewSentence")
    val previewSentence: String?,
    @SerializedName("learningObjectives")
    val learningObjectives: String?,
)
