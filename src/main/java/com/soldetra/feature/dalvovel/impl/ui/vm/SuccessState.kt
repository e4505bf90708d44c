/*
 * Lesson-detail UiState built by DetailStateMapper from the loaded detail, its button layout, and
 * its toolbar title.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

import com.soldetra.feature.dalvovel.impl.data.LessonDetail

internal data class SuccessState(
    val detail: LessonDetail,
    val buttonConfig: ButtonConfig,
    val toolbarTitle: String
) : UiState()
