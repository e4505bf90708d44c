/*
 * Holds one recommended course card as an immutable value; copying and structural equality come
 * from the data class.
 */
package com.soldetra.feature.home.impl.domain.model

/**
 * Only lessonSn may be null; every other field, both lists included, must be supplied.
 */
data class RecommendCard(
    val cardId: String,
    val courseType: String,
    val courseSn: String,
    val lessonSn: String?,
    val lessonId: Long,
    val coverUrl: String,
    val levelCode: String,
    val topicCode: String,
    val displayTitle: String,
    val displayTitleLocalized: String,
    val words: List<String>,
    val sentences: List<String>,
    val status: CourseStatus,
    val locked: Boolean,
    val actionType: String,
    val actionLabel: String,
    val actionUrl: String,
    val guideText: String
)
