/*
 * Gson maps one lesson of an entry listing into this shape: identity, display text, progress, lock
 * state and optional DalvoVelActionDto buttons. Nullable types mark the keys the JSON may omit,
 * such as report, cover, lock reason and topic.
 */
package app.dalvovel.dto

import com.google.gson.annotations.SerializedName

data class DalvoVelEntryLessonDto(
    @SerializedName("reportTitle") val reportTitle: String?,
    @SerializedName("reportUrl") val reportUrl: String?,

    @SerializedName("lessonSn") val lessonSn: String,
    @SerializedName("lessonId") val lessonId: Int,
    @SerializedName("lessonNumber") val lessonNumber: String,
    @SerializedName("lessonNumberLocal") val lessonNumberLocal: String,
    @SerializedName("lessonName") val lessonName: String,
    @SerializedName("coverImageUrl") val coverImageUrl: String?  ,
    @SerializedName("previewWords") val previewWords: String,
    @SerializedName("previewSentence") val previewSentence: String,

    @SerializedName("progressStatus") val progressStatus: String,
    @SerializedName("progress") val progress: Int,
    @SerializedName("locked") val locked: Boolean,
    @SerializedName("lockReason") val lockReason: String?,

    @SerializedName("lessonTopic") val lessonTopic: String?,
    @SerializedName("actions") val actions: List<DalvoVelActionDto>?
)
