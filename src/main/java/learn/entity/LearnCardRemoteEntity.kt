/*
 * Gson model for one card on the learn page, carrying display text, images, lock and status flags,
 * progress counts, two separate actions, word and sentence lists, and lesson and report details.
 */
package learn.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor; Gson can then
 * build the object and leave any key missing from the JSON as null instead of failing, which means
 * callers must null-check every field.
 */
data class LearnCardRemoteEntity(
    @SerializedName("cardId")
    val cardId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("coverImg")
    val coverImg: String? = null,
    @SerializedName("badge")
    val badge: String? = null,
    @SerializedName("firstLessonId")
    val firstLessonId: Int? = null,
    @SerializedName("learnStatus")
    val learnStatus: String? = null,
    @SerializedName("locked")
    val locked: Boolean? = null,
    @SerializedName("progress")
    val progress: LearnProgressRemoteEntity? = null,
    @SerializedName("action")
    val action: LearnActionRemoteEntity? = null,
    @SerializedName("listAction")
    val listAction: LearnActionRemoteEntity? = null,
    @SerializedName("words")
    val words: List<String>? = null,
    @SerializedName("sentences")
    val sentences: List<String>? = null,
    @SerializedName("guideText")
    val guideText: String? = null,
    @SerializedName("lessonSn")
    val lessonSn: String? = null,
    @SerializedName("lessonName")
    val lessonName: String? = null,
    @SerializedName("lessonNumberLocal")
    val lessonNumberLocal: String? = null,
    @SerializedName("lessonTopic")
    val lessonTopic: String? = null,
    @SerializedName("reportTitle")
    val reportTitle: String? = null,
    @SerializedName("reportUrl")
    val reportUrl: String? = null,
    @SerializedName("courseSn")
    val courseSn: String? = null,
)
