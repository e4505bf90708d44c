package feature.learnpage.model

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus

/**
 * copy() shares the read-only words and sentences lists.
 */
data class LearnCard(
    val cardId: String,
    val title: String,
    val coverImg: String?,
    val badge: String?,
    val firstLessonId: Int?,
    val learnStatus: LearnStatus,
    val locked: Boolean,
    val progress: CardProgress,
    val action: LearnAction?,
    val listAction: LearnAction?,
    val words: List<String>,
    val sentences: List<String>,
    val guideText: String?,
    val lessonSn: String?,
    val lessonName: String?,
    val lessonNumberLocal: String?,
    val lessonTopic: String?,
    val reportTitle: String?,
    val reportUrl: String?,
    val courseSn: String?
)
