/*
 * Holds one course card as a data class whose equals, hashCode and copy cover every field,
 * including the words and sentences lists of untyped, nullable items.
 */
package com.soldetra.feature.lesson.impl.data.repository

data class CourseContentCard(
    val cardId: String,
    val title: String,
    val titleLocalized: String?,
    val coverImg: String?,
    val badge: String?,
    val firstLessonId: Int?,
    val learnStatus: String?,
    val locked: Boolean,
    val progress: CourseContentProgress?,
    val action: CourseContentAction?,
    val listAction: CourseContentAction?,
    val words: List<Any?>,
    val sentences: List<Any?>,
    val guideText: String?,
)
