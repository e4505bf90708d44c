/*
 * One course type in CourseTypesDataResponse, with a code, display text and a cover image
 * reference, all nullable.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseTypeItemResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subTitle") val subTitle: String?,
    @SerializedName("coverImg") val coverImg: String?
)
