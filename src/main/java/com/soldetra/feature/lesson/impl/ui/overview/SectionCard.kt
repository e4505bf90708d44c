/*
 * A section in the overview list, with its icon styling, header audio flag and entry rows.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class SectionCard(
    val id: String,
    val title: String,
    val iconLabel: String,
    @ColorInt val iconBackgroundColor: Int,
    @DrawableRes val iconTextLeftDrawable: Int,
    val showHeaderAudio: Boolean,
    val entries: List<SectionEntryUi>
)
