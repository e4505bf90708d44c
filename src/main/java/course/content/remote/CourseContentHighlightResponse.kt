/*
 * Gson model that pairs a cardId with a highlight tag.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentHighlightResponse(
  @SerializedName("cardId") var cardId: String? = null,
  @SerializedName("tag") var tag: String? = null
)
