/*
 * A typed label on a course content section, read by Gson.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentTagResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("label") val label: String?
)
