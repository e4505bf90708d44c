/*
 * Card-level action with a trimmed type; a blank jumpUrl is stored as null rather than empty.
 */
package com.soldetra.feature.lesson.impl.data.repository

data class CourseContentAction(
    val type: String,
    val jumpUrl: String?,
    val lessonId: Int?,
)
