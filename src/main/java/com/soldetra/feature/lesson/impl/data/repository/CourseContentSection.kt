package com.soldetra.feature.lesson.impl.data.repository

/**
 * The highlight card may be null; tags and cards are read-only lists.
 */
data class CourseContentSection(
    val sectionId: String,
    val sectionName: String,
    val tags: List<CourseContentTag>,
    val moreEnable: Boolean,
    val highlight: CourseContentCard?,
    val highlightTag: String?,
    val cards: List<CourseContentCard>,
)
