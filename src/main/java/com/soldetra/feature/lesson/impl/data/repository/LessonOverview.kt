/*
 * Immutable holder for one lesson's titles, image, study content, lock and progress state, and
 * optional course action and teacher, with value-based equality and copy from the data class.
 */
package com.soldetra.feature.lesson.impl.data.repository

/**
 * Nullable fields may be absent, while words and sentences are never null but may be empty lists.
 */
data class LessonOverview(
    val lessonId: Long,
    val lessonTitle: String,
    val lessonTitleLocalized: String?,
    val lessonImageUrl: String?,
    val sequence: Int,
    val guideText: String?,
    val reportSummary: String?,
    val words: List<String>,
    val sentences: List<String>,
    val dialogueContent: String?,
    val languagePoints: String?,
    val locked: Boolean,
    val learningStatus: String?,
    val progressPercent: Int?,
    val completed: Boolean,
    val action: CourseAction?,
    val teacher: CourseTeacher?,
    val courseSn: String?,
)
