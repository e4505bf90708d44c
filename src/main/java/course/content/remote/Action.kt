/*
 * Describes an action attached to a lesson overview; Gson binds each JSON key to a nullable field,
 * so a missing key reads as null.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("type") val type: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("lessonId") val lessonId: Int?,
    @SerializedName("courseSn") val courseSn: String?,
    @SerializedName("classroomUrl") val classroomUrl: String?,
    @SerializedName("jumpUrl") val jumpUrl: String?
)
