/*
 * Payload of getLessonOverview, which Gson maps field by field from JSON. Every property is
 * nullable, so a key missing from the response comes through as null instead of failing the parse.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

/**
 * Words and sentences arrive as string lists, while dialogue content, report summary and language
 * points each arrive as one string.
 */
data class LessonOverviewResponse(
    @SerializedName("lessonId") val lessonId: Long?,
    @SerializedName("lessonTitle") val lessonTitle: String?,
    @SerializedName("lessonTitleLocalized") val lessonTitleLocalized: String?,
    @SerializedName("lessonImg") val lessonImg: String?,
    @SerializedName("sequence") val sequence: Int?,
    @SerializedName("guideText") val guideText: String?,
    @SerializedName("words") val words: List<String>?,
    @SerializedName("sentences") val sentences: List<String>?,
    @SerializedName("dialogueContent") val dialogueContent: String?,
    @SerializedName("reportSummary") val reportSummary: String?,
    @SerializedName("languagePoints") val languagePoints: String?,
    @SerializedName("locked") val locked: Boolean?,
    @SerializedName("completed") val completed: Boolean?,
    @SerializedName("learningStatus") val learningStatus: String?,
    @SerializedName("progressPercent") val progressPercent: Int?,
    @SerializedName("teacher") val teacher: Teacher?,
    @SerializedName("action") val action: Action?
) {
    /**
     * Nested teacher object, referred to from outside as LessonOverviewResponse.Teacher.
     */
    data class Teacher(
        @SerializedName("name") val name: String?,
        @SerializedName("avatarUrl") val avatarUrl: String?
    )
}
