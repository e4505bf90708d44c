/*
 * Request body carrying a non-null courseTypeCode, serialized by Gson.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentRequest(
  @SerializedName("courseTypeCode") val courseTypeCode: String
)
