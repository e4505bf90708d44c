/*
 * Lesson-level action whose label the repository fills with localized fallback text when blank.
 */
package com.soldetra.feature.lesson.impl.data.repository

data class CourseAction(
    val type: String,
    val label: String,
    val courseSn: String?,
    val classroomUrl: String?,
)
