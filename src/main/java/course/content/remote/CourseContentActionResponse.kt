/*
 * Gson model of a course-content action: a type string, an optional jumpUrl and an optional
 * lessonId.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentActionResponse(
  @SerializedName("type") var type: String? = null,
  @SerializedName("jumpUrl") var jumpUrl: String? = null,
  @SerializedName("lessonId") var lessonId: Int? = null
)
