package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

/** 课程详情-响应 */
data class DalvoVelLessonDetailResponse(
    @SerializedName("lock")
    val lock: Boolean?,
    @SerializedName("unitSn")
    val unitSn: String?,
    @SerializedName("unitNumber")
    val unitNumber: String?,
    @SerializedName("unitNumberLocal")
    val unitNumberLocal: String?,
    @SerializedName("lessonSn")
    val lessonSn: String?,
    @SerializedName("lessonId")
    val lessonId: Int?,
    @SerializedName("lessonNumber")
    val lessonNumber: String?,
    @SerializedName("lessonNumberLocal")
    val lessonNumberLocal: String?,
    @SerializedName("lessonName")
    val lessonName: String?,
    @SerializedName("lessonTopic")
    val lessonTopic: String?,
    @SerializedName("lessonTopicLocal")
    val lessonTopicLocal: String?,
    @SerializedName("coverImageUrl")
    val coverImageUrl: String?,
    @SerializedName("previewVideo")
    val previewVideo: DalvoVelPreviewVideoDto?,
    @SerializedName("learningContent")
    val learningContent: List<LearningContentDto>?,
    @SerializedName("progressStatus")
    val progressStatus: String?,
    @SerializedName("reviewInProgress")
    val reviewInProgress: Boolean?,
    @SerializedName("reportSection")
    val reportSection: DalvoVelReportSectionDto?,
    @SerializedName("actions")
    val actions: List<ActionDto>?,
)
