/*
 * Immutable snapshot of the daily lesson home screen. The course-type click path reads
 * selectedCourseTypeCode and contentSections from it to decide whether a reload is needed.
 */
package com.soldetra.feature.lesson.impl.ui

import com.soldetra.feature.lesson.impl.data.repository.CourseContentSection
import com.soldetra.feature.lesson.impl.data.repository.CourseTypeOption

data class DailyLessonHomeUiState(
    val isLoading: Boolean,
    val error: Throwable?,
    val hasShownContent: Boolean,
    val courseTypes: List<CourseTypeOption>,
    val defaultCourseTypeCode: String?,
    val selectedCourseTypeCode: String?,
    val contentSections: List<CourseContentSection>,
    val contentCourseTypeCode: String?,
    val contentCourseTypeName: String?,
    val contentSectionType: String?,
    val contentCardType: String?,
    val contentMoreEnable: Boolean?,
)
