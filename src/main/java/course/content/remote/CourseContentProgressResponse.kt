/*
 * Gson model of course progress counts; each value is nullable, so callers must handle missing
 * keys.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentProgressResponse(
  @SerializedName("completedPercent") var completedPercent: Int? = null,
  @SerializedName("completedLessons") var completedLessons: Int? = null,
  @SerializedName("totalLessons") var totalLessons: Int? = null
)
