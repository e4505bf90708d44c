package com.soldetra.feature.lesson.impl.data.repository

import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.lesson.impl.R
import course.content.remote.CourseContentResponse
import course.content.remote.LessonOverviewResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.LessonHomeRemote
import java.util.Locale

class LessonHomeRepository(
    private val remote: LessonHomeRemote,
) {
    /**
     * Failures from the remote call come back as a failed Result instead of being thrown. A
     * missing data list gives an empty success.
     */
    suspend fun fetchCourseTypes(requestPaths: String): Result<List<CourseTypeOption>> = withContext(Dispatchers.IO) {
        runCatching {
            val response = remote.getCourseTypes(requestPaths)
            val data = response.data ?: emptyList()
            data.mapNotNull { item ->
                val code = item.courseTypeCode?.trim().orEmpty()
                val name = item.courseTypeName?.trim().orEmpty()
                // Entries with neither a code nor a name are dropped. If only the name is present,
                // it also serves as the code, so every kept option has a non-empty code.
                if (code.isEmpty() && name.isEmpty()) return@mapNotNull null
                CourseTypeOption(
                    code = code.ifEmpty { name },
                    name = name,
                )
            }
        }
    }

    /**
     * Failures surface as a failed Result. If the response has no type code, the requested
     * courseType is used as the code.
     */
    suspend fun fetchCourseContent(courseType: String): Result<CourseContentResult> = withContext(Dispatchers.IO) {
        runCatching {
            val response = remote.getCourseContent(courseType)
            mapCourse(courseType, response.data)
        }
    }

    /**
     * This call never fails. Any exception from the request or the mapping is replaced by a
     * placeholder overview for the requested lessonId.
     */
    suspend fun fetchLessonOverview(lessonId: Long, locale: Locale): LessonOverview = withContext(Dispatchers.IO) {
        runCatching {
            val response = remote.getLessonOverview(locale, lessonId)
            val data = response.data
            mapLessonOverview(data)
        }.getOrElse { sampleOverview(lessonId) }
    }

    private fun mapCourse(fallback: String, data: CourseContentResponse): CourseContentResult {
        val code = data.courseTypeCode?.trim().orEmpty().ifEmpty { fallback }
        val name = data.courseTypeName?.trim()?.takeIf { it.isNotEmpty() }
        val sectionType = data.sectionType?.trim()?.takeIf { it.isNotEmpty() }
        val cardType = data.cardType?.trim()?.takeIf { it.isNotEmpty() }
        val sections = data.sections.orEmpty().mapNotNull { section ->
            val id = section.sectionId?.trim().orEmpty()
            val title = section.sectionName?.trim().orEmpty()
            // A section is kept only if it has an id or a name. Each one falls back to the other
            // below, so both end up non-empty.
            if (id.isEmpty() && title.isEmpty()) return@mapNotNull null
            val cards = section.cards.orEmpty().mapNotNull { card ->
                val cardId = card.cardId?.trim().orEmpty()
                val cardTitle = card.title?.trim().orEmpty()
                // A card with neither id nor title is dropped. cardId falls back to the title, so
                // every kept card has a non-empty cardId.
                if (cardId.isEmpty() && cardTitle.isEmpty()) return@mapNotNull null
                // Values are clamped, not rejected. A percent of 130 becomes 100 and -5 becomes 0.
                // A missing or negative lesson count becomes 0.
                val progress = card.progress?.let { progress ->
                    CourseContentProgress(
                        completedPercent = progress.completedPercent?.coerceIn(0, 100) ?: 0,
                        completedLessons = (progress.completedLessons ?: 0).coerceAtLeast(0),
                        totalLessons = (progress.totalLessons ?: 0).coerceAtLeast(0),
                    )
                }
                val primaryAction = card.action?.let { mapResource(it) }
                val listAction = card.listAction?.let { mapResource(it) }
                // Blank entries are dropped, but kept entries are not trimmed.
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
            // Because every kept card has a non-empty cardId, a missing highlight id matches
            // nothing and highlight stays null. An id not found among the kept cards also gives
            // null.
            val highlightId = section.highlight?.cardId?.trim().orEmpty()
            val tags = section.tags.orEmpty().mapNotNull { tag ->
                val label = tag.label?.trim().orEmpty()
                if (label.isEmpty()) null else CourseContentTag(label)
            }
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
        return CourseContentResult(
            courseTypeCode = code,
            courseTypeName = name,
            sectionType = sectionType,
            cardType = cardType,
            sections = sections,
            moreEnable = data.moreEnable,
        )
    }

        private fun mapLessonOverview(data: LessonOverviewResponse): LessonOverview {
        val lessonId = data.lessonId ?: 0L
        // Title order is the title, then the localized title, then a label built from the id. A
        // missing id shows as 0 in that label.
        val lessonTitle = data.lessonTitle?.takeIf { it.isNotBlank() }
            ?: data.lessonTitleLocalized?.takeIf { it.isNotBlank() }
            ?: LocalizationManager.getFormattedString(R.string.lesson_label, lessonId.toString())
        // This tries the same two fields in reverse order, then falls back to a fixed default.
        val lessonTitleLocalized = data.lessonTitleLocalized?.takeIf { it.isNotBlank() }
            ?: data.lessonTitle?.takeIf { it.isNotBlank() }
            ?: LocalizationManager.getString2(R.string.lesson_default_title)
        val sequence = data.sequence ?: 0
        val guideText = data.guideText ?: LocalizationManager.getString2(R.string.lesson_default_guide)
        val reportSummary = data.reportSummary ?: ""
        val words = data.words.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
        val sentences = data.sentences.orEmpty().mapNotNull { it.takeIf { value -> value.isNotBlank() } }
        val dialogueContent = data.dialogueContent
            ?: LocalizationManager.getString2(R.string.lesson_default_dialogue)
        val languagePoints = data.languagePoints
            ?: LocalizationManager.getString2(R.string.lesson_default_points)
        val action = data.action?.let { action ->
            val actionType = action.type?.uppercase()
            // The type is compared case-insensitively here, but the stored type keeps the server's
            // casing.
            val fallbackLabel = if (actionType == "LOCKED") {
                LocalizationManager.getString2(R.string.lesson_locked)
            } else {
                LocalizationManager.getString2(R.string.lesson_start_learning)
            }
            CourseAction(
                type = action.type.orEmpty(),
                label = action.label?.takeIf { it.isNotBlank() } ?: fallbackLabel,
                courseSn = action.courseSn,
                classroomUrl = action.classroomUrl,
            )
        }
        // A missing teacher is replaced by a fixed default, so teacher is never null here.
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
     * This is the placeholder returned when fetching or mapping an overview fails. It keeps the
     * requested lessonId and marks the lesson as unlocked and not started.
     */
    private fun sampleOverview(lessonId: Long): LessonOverview {
        return LessonOverview(
            lessonId = lessonId,
            lessonTitle = LocalizationManager.getFormattedString(R.string.lesson_label, lessonId.toString()),
            lessonTitleLocalized = LocalizationManager.getString2(R.string.lesson_default_title),
            lessonImageUrl = null,
            sequence = 1,
            guideText = LocalizationManager.getString2(R.string.lesson_default_guide),
            reportSummary = "",
            words = listOf("hello", "school", "alarm"),
            sentences = listOf(
                LocalizationManager.getString2(R.string.lesson_sample_sentence_1),
                LocalizationManager.getString2(R.string.lesson_sample_sentence_2),
            ),
            dialogueContent = LocalizationManager.getString2(R.string.lesson_default_dialogue),
            languagePoints = LocalizationManager.getString2(R.string.lesson_default_points),
            locked = false,
            learningStatus = "UNKNOWN",
            progressPercent = 0,
            completed = false,
            action = CourseAction(
                type = "START",
                label = LocalizationManager.getString2(R.string.lesson_start_learning),
                courseSn = null,
                classroomUrl = null,
            ),
            teacher = CourseTeacher(name = "Kym", avatarUrl = null),
            courseSn = null,
        )
    }

    private companion object {
        /**
         * Only an uppercase "UNIT" at the start, followed by whitespace, a digit or the end,
         * matches. "UNIT 3" becomes "Unit 3", "UNIT3" becomes "Unit3", and "UNITS" is left as is.
         */
        val UNIT_REGEX = Regex("^UNIT(?=\\s|\\d|$)")
    }

        /**
         * A missing type becomes an empty string. A blank jumpUrl becomes null.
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
