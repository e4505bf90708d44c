/*
 * Footer button label and enabled flag, with an optional action.
 */
package com.soldetra.feature.lesson.impl.ui.overview

data class FooterButton(
    val id: String = "footer_button",
    val label: String,
    val enabled: Boolean,
    val action: LessonOverviewAction?
)
