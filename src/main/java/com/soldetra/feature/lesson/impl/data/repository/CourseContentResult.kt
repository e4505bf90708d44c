package com.soldetra.feature.lesson.impl.data.repository

/**
 * Sections is a read-only list; moreEnable here is nullable, unlike per-section.
 */
data class CourseContentResult(
    val courseTypeCode: String,
    val courseTypeName: String?,
    val sectionType: String?,
    val cardType: String?,
    val sections: List<CourseContentSection>,
    val moreEnable: Boolean?,
)
