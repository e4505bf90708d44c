/*
 * Models one section of course content as Gson reads it from JSON, grouping its tags, an optional
 * highlight and a list of cards, each of which may be null.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentSectionResponse(
    @SerializedName("sectionId") val sectionId: String?,
    @SerializedName("sectionName") val sectionName: String?,
    @SerializedName("tags") val tags: List<CourseContentTagResponse>?,
    @SerializedName("moreEnable") val moreEnable: Boolean?,
    @SerializedName("highlight") val highlight: CourseContentHighlightResponse?,
    @SerializedName("cards") val cards: List<CourseContentCardResponse>?
)
