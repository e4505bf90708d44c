/*
 * Learn page screen state: loading, error and shown-content flags, the loaded page, the selected
 * level, course type, unit and sub-course codes, and a course-type switching flag.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnPageEntity

data class LearnPageUiState(
    val isLoading: Boolean = false,
    val hasShownContent: Boolean = false,
    val error: Throwable? = null,
    val page:LearnPageEntity? = null,
    val selectedLevelCode: String? = null,
    val selectedCourseTypeCode: String? = null,
    val selectedUnitCode: String? = null,
    val selectedSubCourseCode: String? = null,
    val isSwitchingCourseType: Boolean = false
)
