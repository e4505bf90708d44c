/*
 * Wraps a content card with a highlight flag that is read when collecting scroll positions.
 */
package com.soldetra.feature.lesson.impl.ui

import com.soldetra.feature.lesson.impl.data.repository.CourseContentCard

data class LessonCardItem(
    val card: CourseContentCard,
    val isHighlight: Boolean,
)
