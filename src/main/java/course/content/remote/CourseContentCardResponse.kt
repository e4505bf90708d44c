/*
 * Gson model for one course-content card, holding its identity, display text and cover, lock and
 * learn status, nested progress, two action targets, word and sentence lists, and guide text.
 * Every field is a nullable var with a null default, so any key missing from the JSON stays null.
 */
package course.content.remote

import com.google.gson.annotations.SerializedName

data class CourseContentCardResponse(
  @SerializedName("cardId") var cardId: String? = null,
  @SerializedName("title") var title: String? = null,
  @SerializedName("titleLocalized") var titleLocalized: String? = null,
  @SerializedName("coverImg") var coverImg: String? = null,
  @SerializedName("badge") var badge: String? = null,
  @SerializedName("firstLessonId") var firstLessonId: Int? = null,
  @SerializedName("learnStatus") var learnStatus: String? = null,
  @SerializedName("locked") var locked: Boolean? = null,
  @SerializedName("progress") var progress: CourseContentProgressResponse? = null,
  @SerializedName("action") var action: CourseContentActionResponse? = null,
  @SerializedName("listAction") var listAction: CourseContentActionResponse? = null,
  @SerializedName("words") var words: MutableList<String>? = null,
  @SerializedName("sentences") var sentences: MutableList<String>? = null,
  @SerializedName("guideText") var guideText: String? = null
)
