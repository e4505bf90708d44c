/*
 * Body posted to getLessonOverview; its properties are non-null, so Gson writes every key.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class LessonOverviewRequest(
    @SerializedName("lessonId") val lessonId: Long,
    @SerializedName("language") val language: String,
    @SerializedName("includeGuide") val includeGuide: Boolean
)
