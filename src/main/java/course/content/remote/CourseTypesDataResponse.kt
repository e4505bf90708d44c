/*
 * Payload of getCourseTypes: the list of course types plus a default code.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseTypesDataResponse(
    @SerializedName("courseTypes") val courseTypes: List<CourseTypeItemResponse>?,
    @SerializedName("defaultCode") val defaultCode: String?
)
