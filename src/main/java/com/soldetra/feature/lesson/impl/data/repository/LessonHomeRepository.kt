/*
 * Fetches course types, course content and lesson overviews from CourseService on the IO
 * dispatcher and maps the responses into trimmed models. The course-type and course-content calls
 * return a Result that fails, after a logged warning, when the response is unsuccessful or carries
 * no data. The lesson-overview call never fails: on missing data or any exception it builds a
 * local sample overview and marks it as not from the network. Throughout the mapping, blank
 * strings become null or fall back to another field, and list entries with no identifying text are
 * dropped.
 */
package com.soldetra.feature.lesson.impl.data.repository

import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.lesson.impl.R
import course.content.remote.CourseContentRequest
import course.content.remote.CourseContentResponse
import course.content.remote.CourseService
import course.content.remote.LessonOverviewRequest
import course.content.remote.LessonOverviewResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Locale

class LessonHomeRepository(
    private val service: CourseService,
) {

    /**
     * Options whose code trims to empty are dropped, so " A1 " is kept as "A1" but "  "
     * disappears. The name becomes an empty string when missing, while title, subTitle and
     * coverImg become null when blank.
     */
    suspend fun fetchCourseTypes(category: String): Result<CourseTypesResult> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = service.getCourseTypes(category)
                // Inside runCatching, throwing here turns a non-success status into a failed
                // Result whose message carries the server's code and msg.
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchCourseTypes failed with code=${response.code}, msg=${response.msg}")
                }
                val data = response.data ?: throw IllegalStateException("fetchCourseTypes data is null")
                val options = data.courseTypes.orEmpty().mapNotNull { dto ->
                    val code = dto.code?.trim().orEmpty()
                    if (code.isEmpty()) return@mapNotNull null
                    CourseTypeOption(
                        code = code,
                        name = dto.name?.trim().orEmpty(),
                        title = dto.title?.trim()?.takeIf { it.isNotEmpty() },
                        subTitle = dto.subTitle?.trim()?.takeIf { it.isNotEmpty() },
                        coverImg = dto.coverImg?.trim()?.takeIf { it.isNotEmpty() }
                    )
                }
                // defaultCode is only trimmed; it is not checked against the codes in courseTypes.
                CourseTypesResult(
                    courseTypes = options,
                    defaultCode = data.defaultCode?.trim()?.takeIf { it.isNotEmpty() }
                )
            }.onFailure {
                // onFailure only logs; the returned Result stays failed, so callers still receive
                // the exception.
                Timber.w(it, "Failed to fetch course types.")
            }
        }
    }

    /**
     * The requested courseTypeCode is also handed to mapCourse, which uses it when the response's
     * own code is blank.
     */
    suspend fun fetchCourseContent(courseTypeCode: String): Result<CourseContentResult> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = service.getCourseContent(
                    CourseContentRequest(courseTypeCode = courseTypeCode)
                )
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchCourseContent failed with code=${response.code}, msg=${response.msg}")
                }
                val data = response.data ?: throw IllegalStateException("fetchCourseContent data is null")
                mapCourse(courseTypeCode, data)
            }.onFailure {
                Timber.w(it, "Failed to fetch course content. courseTypeCode=%s", courseTypeCode)
            }
        }
    }

    /**
     * Always returns an overview: the mapped network data with isFromNetwork true, or
     * sampleOverview with isFromNetwork false.
     */
    suspend fun fetchLessonOverview(
        lessonId: Long,
        locale: Locale,
        includeGuide: Boolean,
    ): LessonOverviewFetchResult {
        return withContext(Dispatchers.IO) {
            val language = resolveLanguage(locale)
            runCatching {
                val response = service.getLessonOverview(
                    LessonOverviewRequest(
                        lessonId = lessonId,
                        language = language,
                        includeGuide = includeGuide,
                    )
                )
                if (!response.isSuccessful) {
                    throw IllegalStateException("fetchLessonOverview failed with code=${response.code}, msg=${response.msg}")
                }
                // mapLessonOverview always returns a value, so mapped is null only when the
                // response has no data.
                val mapped = response.data?.let { mapLessonOverview(it) }
                if (mapped == null) {
                    LessonOverviewFetchResult(
                        overview = sampleOverview(lessonId),
                        isFromNetwork = false
                    )
                } else {
                    LessonOverviewFetchResult(
                        overview = mapped,
                        isFromNetwork = true
                    )
                }
            }.getOrElse { error ->
                Timber.w(error, "Failed to fetch lesson overview for %s, using fallback.", lessonId)
                // Any exception, including a non-success status thrown above, ends here and yields
                // the sample overview instead of an error.
                LessonOverviewFetchResult(
                    overview = sampleOverview(lessonId),
                    isFromNetwork = false
                )
            }
        }
    }

    // Simplified Chinese and English tags are reduced to "zh" and "en"; other tags pass through unchanged.
    private fun resolveLanguage(locale: Locale): String {
        // The tag is lowercased only for matching; a tag that matches no rule is returned in its
        // original case.
        val raw = locale.toLanguageTag().ifBlank { "en-US" }
        val lower = raw.lowercase()
        return when {
            // "zh-CN" and "zh-cn-x" give "zh", but "zh-Hans-CN" and "zh-TW" match neither test and
            // pass through unchanged.
            lower.startsWith("zh-cn") || lower == "zh-hans" -> "zh"
            // && binds tighter than ||, so the last clause means "starts with en and has no
            // hyphen": "en-GB" and "en" give "en", and "en-US" is already covered by the "en-"
            // test.
            lower.startsWith("en-us") || lower.startsWith("en-") || lower.startsWith("en") && !lower.contains("-") -> "en"
            else -> raw
        }
    }

    /**
     * Sections and cards are kept when either their id or their title is non-empty, and the
     * missing one is filled from the other.
     */
    private fun mapCourse(fallback: String, data: CourseContentResponse): CourseContentResult {
        // A blank or missing code in the response falls back to the requested code.
        val code = data.courseTypeCode?.trim().orEmpty().ifEmpty { fallback }
        val name = data.courseTypeName?.trim()?.takeIf { it.isNotEmpty() }
        val sectionType = data.sectionType?.trim()?.takeIf { it.isNotEmpty() }
        val cardType = data.cardType?.trim()?.takeIf { it.isNotEmpty() }
        val sections = data.sections.orEmpty().mapNotNull { section ->
            val id = section.sectionId?.trim().orEmpty()
            val title = section.sectionName?.trim().orEmpty()
            if (id.isEmpty() && title.isEmpty()) return@mapNotNull null
            val cards = section.cards.orEmpty().mapNotNull { card ->
                val cardId = card.cardId?.trim().orEmpty()
                val cardTitle = card.title?.trim().orEmpty()
                if (cardId.isEmpty() && cardTitle.isEmpty()) return@mapNotNull null
                // A card without progress gets null, not a zero object. Values are clamped:
                // completedPercent 130 becomes 100, and -5 becomes 0; null percent or counts
                // become 0, and negative counts become 0.
                val progress = card.progress?.let { progress ->
                    CourseContentProgress(
                        progress.completedPercent?.coerceIn(0, 100) ?: 0,
                        (progress.completedLessons ?: 0).coerceAtLeast(0),
                        (progress.totalLessons ?: 0).coerceAtLeast(0),
                    )
                }
                val primaryAction = card.action?.let { mapResource(it) }
                val listAction = card.listAction?.let { mapResource(it) }
                // Blank entries are removed, but the remaining words and sentences are not
                // trimmed.
                val cardWords = card.words.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
                val cardSentences = card.sentences.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
                CourseContentCard(
                    cardId = cardId.ifEmpty { cardTitle },
                    title = cardTitle,
                    titleLocalized = card.titleLocalized?.trim()?.takeIf { it.isNotEmpty() },
                    coverImg = card.coverImg?.trim()?.takeIf { it.isNotEmpty() },
                    badge = card.badge?.trim()?.takeIf { it.isNotEmpty() }?.replaceFirst(UNIT_REGEX, "Unit"),
                    firstLessonId = card.firstLessonId,
                    learnStatus = card.learnStatus?.trim()?.takeIf { it.isNotEmpty() },
                    locked = card.locked ?: false,
                    progress = progress,
                    action = primaryAction,
                    listAction = listAction,
                    words = cardWords,
                    sentences = cardSentences,
                    guideText = card.guideText?.trim()?.takeIf { it.isNotEmpty() },
                )
            }
            // Without a highlight this is empty, and since every kept card has a non-empty cardId
            // (id or title), the lookup below then yields null.
            val highlightId = section.highlight?.cardId?.trim().orEmpty()
            val tags = section.tags.orEmpty().mapNotNull { tag ->
                val label = tag.label?.trim().orEmpty()
                if (label.isEmpty()) null else CourseContentTag(label)
            }
            // A section with only a title uses it as its id, and one with only an id uses it as
            // its name.
            CourseContentSection(
                sectionId = id.ifEmpty { title },
                sectionName = title.ifEmpty { id },
                tags = tags,
                moreEnable = section.moreEnable ?: false,
                highlight = cards.firstOrNull { it.cardId == highlightId },
                highlightTag = section.highlight?.tag?.trim()?.takeIf { it.isNotEmpty() },
                cards = cards,
            )
        }
        // moreEnable is passed through unchanged, whereas the section-level flag defaults to
        // false.
        return CourseContentResult(
            courseTypeCode = code,
            courseTypeName = name,
            sectionType = sectionType,
            cardType = cardType,
            sections = sections,
            moreEnable = data.moreEnable,
        )
    }

    /**
     * The title and the localized title each fall back to the other and then to string resources,
     * so "Lesson 0" appears when lessonId and both titles are missing.
     */
    private fun mapLessonOverview(data: LessonOverviewResponse): LessonOverview {
        val lessonId = data.lessonId ?: 0L
        val lessonTitle = data.lessonTitle?.takeIf { it.isNotBlank() }
            ?: data.lessonTitleLocalized?.takeIf { it.isNotBlank() }
            ?: LocalizationManager.getString(R.string.lesson_label, lessonId.toString())
        val lessonTitleLocalized = data.lessonTitleLocalized?.takeIf { it.isNotBlank() }
            ?: data.lessonTitle?.takeIf { it.isNotBlank() }
            ?: LocalizationManager.getString(R.string.lesson_default_title)
        val sequence = data.sequence ?: 0
        // guideText, dialogueContent and languagePoints fall back only on null; an empty string
        // from the server is kept, unlike the titles, which also fall back on blank.
        val guideText = data.guideText ?: LocalizationManager.getString(R.string.lesson_default_guide)
        val reportSummary = data.reportSummary ?: ""
        val words = data.words.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
        val sentences = data.sentences.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
        val dialogueContent = data.dialogueContent
            ?: LocalizationManager.getString(R.string.lesson_default_dialogue)
        val languagePoints = data.languagePoints
            ?: LocalizationManager.getString(R.string.lesson_default_points)
        // The type is uppercased only to choose the fallback label: a type of "locked" gets the
        // lesson_locked label but is stored as "locked".
        val action = data.action?.let { action ->
            val actionType = action.type?.uppercase()
            val fallbackLabel = if (actionType == "LOCKED") {
                LocalizationManager.getString(R.string.lesson_locked)
            } else {
                LocalizationManager.getString(R.string.lesson_start_learning)
            }
            CourseAction(
                type = action.type.orEmpty(),
                label = action.label?.takeIf { it.isNotBlank() } ?: fallbackLabel,
                courseSn = action.courseSn,
                classroomUrl = action.classroomUrl,
            )
        }
        // A missing teacher becomes a fixed default teacher with no avatar, while a present
        // teacher with a null name gets an empty name.
        val teacher = data.teacher?.let { teacher ->
            CourseTeacher(
                name = teacher.name.orEmpty(),
                avatarUrl = teacher.avatarUrl,
            )
        } ?: CourseTeacher(name = "Kym", avatarUrl = null)
        return LessonOverview(
            lessonId = lessonId,
            lessonTitle = lessonTitle,
            lessonTitleLocalized = lessonTitleLocalized,
            lessonImageUrl = data.lessonImg,
            sequence = sequence,
            guideText = guideText,
            reportSummary = reportSummary,
            words = words,
            sentences = sentences,
            dialogueContent = dialogueContent,
            languagePoints = languagePoints,
            locked = data.locked ?: false,
            learningStatus = data.learningStatus,
            progressPercent = data.progressPercent,
            completed = data.completed ?: false,
            action = action,
            teacher = teacher,
            courseSn = data.action?.courseSn,
        )
    }

    /**
     * Placeholder shown when the network path yields nothing: localized default texts, three fixed
     * English words, sequence 1, zero progress, unlocked, and a START action with no course
     * references.
     */
    private fun sampleOverview(lessonId: Long): LessonOverview {
        return LessonOverview(
            lessonId = lessonId,
            lessonTitle = LocalizationManager.getString(R.string.lesson_label, lessonId.toString()),
            lessonTitleLocalized = LocalizationManager.getString(R.string.lesson_default_title),
            lessonImageUrl = null,
            sequence = 1,
            guideText = LocalizationManager.getString(R.string.lesson_default_guide),
            reportSummary = "",
            words = listOf("hello", "school", "alarm"),
            sentences = listOf(
                LocalizationManager.getString(R.string.lesson_sample_sentence_1),
                LocalizationManager.getString(R.string.lesson_sample_sentence_2),
            ),
            dialogueContent = LocalizationManager.getString(R.string.lesson_default_dialogue),
            languagePoints = LocalizationManager.getString(R.string.lesson_default_points),
            locked = false,
            learningStatus = "UNKNOWN",
            progressPercent = 0,
            completed = false,
            action = CourseAction(
                type = "START",
                label = LocalizationManager.getString(R.string.lesson_start_learning),
                courseSn = null,
                classroomUrl = null,
            ),
            teacher = CourseTeacher(name = "Kym", avatarUrl = null),
            courseSn = null,
        )
    }

    private companion object {
        /**
         * Matches "UNIT" only at the start and only when it is followed by whitespace, a digit or
         * the end: "UNIT 3" becomes "Unit 3" and "UNIT5" becomes "Unit5", while "UNITS" and "Unit
         * 3" are left unchanged because the match is case-sensitive.
         */
        val UNIT_REGEX = Regex("^UNIT(?=\\s|\\d|$)")
    }

        /**
         * A missing type becomes an empty string rather than null; lessonId is copied as is.
         */
        private fun mapResource(payload: course.content.remote.CourseContentActionResponse): CourseContentAction {
        val type = payload.type?.trim().orEmpty()
        return CourseContentAction(
            type = type,
            jumpUrl = payload.jumpUrl?.trim()?.takeIf { it.isNotEmpty() },
            lessonId = payload.lessonId,
        )
    }
}
