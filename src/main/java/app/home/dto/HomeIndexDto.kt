/*
 * Describes the home index response as nested data classes that Gson fills from JSON. The root
 * groups five sections: profile, tab choice, weekly goal, digital-human prompt and recommendation
 * section. Profile and recommendation cards nest further types, and the digital-human prompt nests
 * a speech type. Each property is bound to its JSON key through @SerializedName, so renaming a
 * Kotlin property does not change the key it reads. Every property is nullable, so an absent or
 * null key leaves null instead of failing the parse, and readers must null-check at each level.
 */
package app.home.dto

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed response, and any of its five sections can be null independently, so a
 * payload lacking one section still parses and the rest stay usable.
 */
data class HomeIndexDto(
    @SerializedName("profile") val profile: ProfileDto?,
    @SerializedName("tabDecision") val tabDecision: TabDecisionDto?,
    @SerializedName("weeklyGoal") val weeklyGoal: WeeklyGoalDto?,
    @SerializedName("digitalHuman") val digitalHuman: DigitalHumanDto?,
    @SerializedName("recommendSection") val recommendSection: RecommendSectionDto?
) {

    /**
     * Groups three independent sub-objects, and each may be null on its own.
     */
    data class ProfileDto(
        @SerializedName("basicInfo") val basicInfo: BasicInfoDto?,
        @SerializedName("studyReport") val studyReport: StudyReportDto?,
        @SerializedName("membership") val membership: MembershipDto?
    )

    data class BasicInfoDto(
        @SerializedName("userId") val userId: String?,
        @SerializedName("userName") val userName: String?,
        @SerializedName("avatarUrl") val avatarUrl: String?,
        @SerializedName("countryCode") val countryCode: String?,
        @SerializedName("countryName") val countryName: String?,
        @SerializedName("flag") val flag: String?,
        @SerializedName("joinedDays") val joinedDays: Int?,
        @SerializedName("birthday") val birthday: String?,
        @SerializedName("sex") val sex: Int?
    )

    data class StudyReportDto(
        @SerializedName("appOpenDays") val appOpenDays: Int?,
        @SerializedName("completedCourses") val completedCourses: Int?,
        @SerializedName("learnedWords") val learnedWords: Int?,
        @SerializedName("averageStudyTimeSeconds") val averageStudyTimeSeconds: Long?
    )

    data class MembershipDto(
        @SerializedName("type") val type: String?,
        @SerializedName("currentStatus") val currentStatus: String?,
        @SerializedName("validUntilDate") val validUntilDate: String?
    )

    data class TabDecisionDto(
        @SerializedName("defaultTab") val defaultTab: String?,
        @SerializedName("abTest") val abTest: Boolean?
    )

    /**
     * These values arrive as sent and are not cross-checked here, so targetReached is not derived
     * from practicedDays and goal, and a payload may disagree with itself.
     */
    data class WeeklyGoalDto(
        @SerializedName("practicedDays") val practicedDays: Int?,
        @SerializedName("goal") val goal: Int?,
        @SerializedName("remainingDays") val remainingDays: Int?,
        @SerializedName("targetReached") val targetReached: Boolean?
    )

    /**
     * Speech settings live in a nested object with their own enabled flag, so turning speech on
     * depends on both flags and on tts being non-null.
     */
    data class DigitalHumanDto(
        @SerializedName("enabled") val enabled: Boolean?,
        @SerializedName("sceneCode") val sceneCode: String?,
        @SerializedName("text") val text: String?,
        @SerializedName("tts") val tts: TtsDto?
    )

    data class TtsDto(
        @SerializedName("enabled") val enabled: Boolean?,
        @SerializedName("voiceCode") val voiceCode: String?,
        @SerializedName("speakText") val speakText: String?
    )

    /**
     * The cards list may be null or empty, and individual elements are not checked for
     * completeness.
     */
    data class RecommendSectionDto(
        @SerializedName("title") val title: String?,
        @SerializedName("showIndicator") val showIndicator: Boolean?,
        @SerializedName("cards") val cards: List<RecommendCardDto>?
    )

    /**
     * Course and lesson are identified by string fields, while lessonId is numeric, so a card can
     * carry both kinds of identifier.
     */
    data class RecommendCardDto(
        @SerializedName("cardId") val cardId: String?,
        @SerializedName("courseType") val courseType: String?,
        @SerializedName("courseSn") val courseSn: String?,
        @SerializedName("lessonSn") val lessonSn: String?,
        @SerializedName("coverUrl") val coverUrl: String?,
        @SerializedName("levelCode") val levelCode: String?,
        @SerializedName("topicCode") val topicCode: String?,
        @SerializedName("lessonId") val lessonId: Long?,
        @SerializedName("displayTitle") val displayTitle: String?,
        @SerializedName("displayTitleLocalized") val displayTitleLocalized: String?,
        @SerializedName("words") val words: List<String>?,
        @SerializedName("sentences") val sentences: List<String>?,
        @SerializedName("learningStatus") val learningStatus: String?,
        @SerializedName("locked") val locked: Boolean?,
        @SerializedName("action") val action: ActionDto?,
        @SerializedName("guideText") val guideText: String?
    )

    /**
     * Each card carries at most one action, and any of its type, label and url may be null.
     */
    data class ActionDto(
        @SerializedName("type") val type: String?,
        @SerializedName("label") val label: String?,
        @SerializedName("url") val url: String?
    )
}
