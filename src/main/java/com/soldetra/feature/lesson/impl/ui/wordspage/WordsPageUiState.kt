/*
 * Holds one immutable snapshot of the words page. The defaults describe a first load in progress,
 * with no page, no error and no course type, level, unit or sub-course chosen.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import feature.learnpage.model.LearnPageEntity

data class WordsPageUiState(
    val isLoading: Boolean = true,

    val hasShownContent: Boolean = false,
    val error: Throwable? = null,
    val page: LearnPageEntity? = null,
    val selectedCourseTypeCode: String? = null,
    val selectedLevelCode: String? = null,
    val selectedUnitCode: String? = null,
    val selectedSubCourseCode: String? = null,
    val hasSelectedCourseType: Boolean = false,
    val isSwitchingCourseType: Boolean = false
)
