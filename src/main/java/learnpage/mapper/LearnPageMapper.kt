/*
 * Converts the learn-page network response into the app's LearnPageEntity, and the app's
 * GetLearnPageParams into the request DTO. Along the way it trims strings, drops entries that
 * carry no usable id, maps status and type strings to enums with an UNKNOWN fallback, and clamps
 * progress numbers. A missing header aborts mapping with AppException.DataError, while a missing
 * body becomes an empty body. The object holds no state, so its functions can be called in any
 * order.
 */
package learnpage.mapper

import com.soldetra.core.common.exception.AppException
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.CardType
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.SectionType
import feature.learnpage.model.CardProgress
import feature.learnpage.model.CourseTypeTab
import feature.learnpage.model.GetLearnPageParams
import feature.learnpage.model.LearnAction
import feature.learnpage.model.LearnCard
import feature.learnpage.model.LearnPageBody
import feature.learnpage.model.LearnPageEntity
import feature.learnpage.model.LearnPageHeader
import feature.learnpage.model.LearnSection
import feature.learnpage.model.LearnSectionHighlight
import feature.learnpage.model.LearnTag
import feature.learnpage.model.LevelSelector
import feature.learnpage.model.RightSelector
import feature.learnpage.model.SelectorOption
import learn.entity.GetLearnPageRequestRemoteEntity
import learn.entity.LearnActionRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity
import learn.entity.LearnProgressRemoteEntity
import learn.entity.SelectorOptionRemoteEntity
import androidx.core.math.MathUtils

/**
 * LearnPage 数据映射器（对齐服务端 DTO -> App 业务对象）
 *
 * - 负责把网络 DTO 映射为业务层模型
 * - 负责把业务层请求模型映射为网络 DTO
 * - 不在此做 UI 逻辑与状态管理，只做数据转换
 */
object LearnPageMapper {

    /**
     * Returns null for null, empty or whitespace-only input, and otherwise the trimmed text: "  a
     * " gives "a", "   " gives null.
     */
    private fun String?.toTrimmedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Keeps the server's selected code only when it names an existing option, and otherwise falls
     * back to the first option. For example, " B " with options [A, B] gives "B", while "C" or
     * null gives "A". options must be non-empty, because first() throws on an empty list; every
     * caller returns null before reaching this point in that case.
     */
    private fun resolveSelectedName(
        value: String?,
        options: List<SelectorOption>
    ): String {
        val code = value?.trim().orEmpty()
        // Option codes were already trimmed by toItemModel, so an exact match against the trimmed
        // value is enough.
        if (code.isNotEmpty() && options.any { it.code == code }) return code
        return options.first().code
    }

    /**
     * DTO -> 业务层学习页模型
     */
    fun LearnPageResponseRemoteEntity.toLearnPageModel(): LearnPageEntity {
        // This local shadows the DTO property. A null header is treated as invalid data and
        // throws, whereas a null body is tolerated below.
        val header = header ?: throw AppException.DataError("LearnPage header is null")

        // If the tab is absent or none of its options has a non-blank code, the result is null
        // rather than a tab with no options. This also keeps resolveSelectedName from receiving an
        // empty list.
        val courseTypeTab = header.courseTypeTab?.let { tab ->
            val options = tab.options.orEmpty()
                .mapNotNull { it.toItemModel() }
            if (options.isEmpty()) return@let null

            CourseTypeTab(
                options = options,
                selectedCode = resolveSelectedName(tab.selectedCode, options)
            )
        }

        // Follows the same rule as the course type tab: no usable options means no selector.
        val levelSelector = header.levelSelector?.let { selector ->
            val options = selector.options.orEmpty()
                .mapNotNull { it.toItemModel() }
            if (options.isEmpty()) return@let null

            LevelSelector(
                options = options,
                selectedCode = resolveSelectedName(selector.selectedCode, options)
            )
        }

        val rightSelector = header.rightSelector?.let { selector ->
            val options = selector.options.orEmpty()
                .mapNotNull { it.toItemModel() }
            if (options.isEmpty()) return@let null

            // The match ignores case and surrounding spaces, so " unit " maps to UNIT, while null
            // or any other value maps to UNKNOWN.
            val type = when (selector.type.orEmpty().trim().uppercase()) {
                "UNIT" -> RightSelectorType.UNIT
                "SUB_COURSE" -> RightSelectorType.SUB_COURSE
                else -> RightSelectorType.UNKNOWN
            }
            RightSelector(
                type = type,
                options = options,
                selectedCode = resolveSelectedName(selector.selectedCode, options)
            )
        }

        // Unlike the header, a missing body falls through to the empty LearnPageBody built after
        // the elvis operator.
        val body = body?.let { b ->
            val sectionType = when (b.sectionType.orEmpty().trim().uppercase()) {
                "UNIT" -> SectionType.UNIT
                "LEVEL" -> SectionType.LEVEL
                else -> SectionType.UNKNOWN
            }

            val cardType = when (b.cardType.orEmpty().trim().uppercase()) {
                "LESSON" -> CardType.LESSON
                else -> CardType.UNKNOWN
            }

            val sections = b.sections.orEmpty()
                .mapNotNull { s ->
                    val sectionId = s.sectionId.orEmpty().trim()
                    val sectionName = s.sectionName.orEmpty().trim()
                    // A section is dropped only when both its id and its name are blank. When just
                    // one of them is present, it fills in for the other in LearnSection below.
                    if (sectionId.isEmpty() && sectionName.isEmpty()) return@mapNotNull null

                    // This is computed before the cards are mapped so that each card without its
                    // own courseSn can inherit the section's value.
                    val sectionCourseSn = s.courseSn.toTrimmedOrNull()

                    val cards = s.cards.orEmpty()
                        .mapNotNull { c ->
                            val cardId = c.cardId.orEmpty().trim()
                            val title = c.title.orEmpty().trim()
                            // Cards follow the same rule as sections, and a blank cardId is
                            // replaced by the title. So a card with id "" and title "Intro" gets
                            // cardId "Intro".
                            if (cardId.isEmpty() && title.isEmpty()) return@mapNotNull null

                            // locked is true only for an explicit true, and a null progress
                            // becomes CardProgress.EMPTY. Blank entries in words and sentences are
                            // removed. firstLessonId is passed through without trimming.
                            LearnCard(
                                cardId = cardId.ifEmpty { title },
                                title = title,
                                coverImg = c.coverImg.toTrimmedOrNull(),
                                badge = c.badge.toTrimmedOrNull(),
                                firstLessonId = c.firstLessonId,
                                learnStatus = when (c.learnStatus.orEmpty().trim().uppercase()) {
                                    "DONE" -> LearnStatus.DONE
                                    "TODO" -> LearnStatus.TODO
                                    "DOING" -> LearnStatus.DOING
                                    else -> LearnStatus.UNKNOWN
                                },
                                locked = c.locked == true,
                                progress = c.progress?.toProgressModel() ?: CardProgress.EMPTY,
                                action = c.action?.toReferenceModel(),
                                listAction = c.listAction?.toReferenceModel(),
                                words = c.words.orEmpty().mapNotNull { it.toTrimmedOrNull() },
                                sentences = c.sentences.orEmpty().mapNotNull { it.toTrimmedOrNull() },
                                guideText = c.guideText.toTrimmedOrNull(),
                                lessonSn = c.lessonSn.toTrimmedOrNull(),
                                lessonName = c.lessonName.toTrimmedOrNull(),
                                lessonNumberLocal = c.lessonNumberLocal.toTrimmedOrNull(),
                                lessonTopic = c.lessonTopic.toTrimmedOrNull(),
                                reportTitle = c.reportTitle.toTrimmedOrNull(),
                                reportUrl = c.reportUrl.toTrimmedOrNull(),
                                courseSn = c.courseSn.toTrimmedOrNull() ?: sectionCourseSn
                            )
                        }

                    LearnSection(
                        sectionId = sectionId.ifEmpty { sectionName },
                        sectionName = sectionName.ifEmpty { sectionId },
                        tags = s.tags.orEmpty()
                            .mapNotNull { t -> t.label.toTrimmedOrNull()?.let(::LearnTag) },
                        moreEnable = s.moreEnable == true,
                        highlight = s.highlight?.let { h ->
                            val hid = h.cardId.orEmpty().trim()
                            // A blank highlight id yields no highlight.
                            if (hid.isEmpty()) return@let null
                            // The check runs against the mapped cards, so the highlight id is
                            // compared with ids that may have been filled in from titles. Because
                            // of this, the cards must be mapped before the highlight is built.
                            if (cards.any { it.cardId == hid }) {
                                LearnSectionHighlight(hid, h.tag.orEmpty().trim())
                            } else {
                                // 高亮 cardId 不在卡片列表中时忽略
                                null
                            }
                        },
                        cards = cards,
                        courseSn = sectionCourseSn
                    )
                }

            LearnPageBody(
                sectionType = sectionType,
                cardType = cardType,
                sections = sections,
                moreEnable = b.moreEnable == true
            )
        } ?: LearnPageBody(
            sectionType = SectionType.UNKNOWN,
            cardType = CardType.UNKNOWN,
            sections = emptyList(),
            moreEnable = false
        )

        // A null hasSelectedCourseType is reported as false.
        return LearnPageEntity(
            header = LearnPageHeader(
                courseTypeTab = courseTypeTab,
                levelSelector = levelSelector,
                rightSelector = rightSelector
            ),
            body = body,
            hasSelectedCourseType = hasSelectedCourseType ?: false
        )
    }

    private fun LearnActionRemoteEntity.toReferenceModel(): LearnAction? {
        // An action whose jumpUrl is blank becomes null instead of an action with an empty URL.
        val url = jumpUrl.toTrimmedOrNull() ?: return null
        return LearnAction(jumpUrl = url)
    }

    private fun LearnProgressRemoteEntity.toProgressModel(): CardProgress {
        // The percentage is clamped into 0..100, so 150 gives 100 and -5 gives 0. The lesson
        // counts are only floored at 0, so completed 7 with total 5 is kept as is.
        val completedPercent = (completedPercent ?: 0).let { MathUtils.clamp(it, 0, 100) }
        val completedLessons = (completedLessons ?: 0).coerceAtLeast(0)
        val totalLessons = (totalLessons ?: 0).coerceAtLeast(0)
        return CardProgress(completedPercent, completedLessons, totalLessons)
    }

    private fun SelectorOptionRemoteEntity.toItemModel(): SelectorOption? {
        // Options without a usable code are discarded by the callers' mapNotNull, while a blank
        // name becomes an empty string.
        val c = code.toTrimmedOrNull() ?: return null
        return SelectorOption(code = c, name = name.toTrimmedOrNull().orEmpty())
    }

    // ----------------------------
    // App request -> DTO
    // ----------------------------

    fun GetLearnPageParams.toLearnPageDto(): GetLearnPageRequestRemoteEntity {
        // tab is sent as its raw value, and each code and the language are trimmed, with blank
        // values becoming null rather than empty strings.
        return GetLearnPageRequestRemoteEntity(
            tab = tab.value,
            courseTypeCode = courseTypeCode.toTrimmedOrNull(),
            levelCode = levelCode.toTrimmedOrNull(),
            unitCode = unitCode.toTrimmedOrNull(),
            subCourseCode = subCourseCode.toTrimmedOrNull(),
            language = language.toTrimmedOrNull()
        )
    }
}
