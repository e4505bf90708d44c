package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnPageEntity

/**
 * Immutable learn page state; change a field with copy(). A null error means no failure is held.
 */
data class LearnPageUiState(
    val isLoading: Boolean,
    val hasShownContent: Boolean,
    val error: Throwable?,
    val page:LearnPageEntity?,
    val selectedLevelCode: String?,
    val selectedCourseTypeCode: String?,
    val selectedUnitCode: String?,
    val selectedSubCourseCode: String?,
    val isSwitchingCourseType: Boolean
)
