/*
 * Top-level Gson model for course content, with a type code and name, section and card type
 * strings, a list of sections and a moreEnable flag. All fields default to null.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentResponse(
  @SerializedName("courseTypeCode") var courseTypeCode: String? = null,
  @SerializedName("courseTypeName") var courseTypeName: String? = null,
  @SerializedName("sectionType") var sectionType: String? = null,
  @SerializedName("cardType") var cardType: String? = null,
  @SerializedName("sections") var sections: MutableList<CourseContentSectionResponse>? = null,
  @SerializedName("moreEnable") var moreEnable: Boolean? = null
)
