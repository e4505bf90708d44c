/*
 * Data for the overview header: an image, a title, a subtitle and optional guide text, each with
 * its own colour int.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import androidx.annotation.ColorInt

data class HeaderItem(
    val id: String = "header",
    val imageUrl: String?,
    val title: String,
    val subTitle: String,
    val guide: String = "",
    @ColorInt val titleColor: Int,
    @ColorInt val subTitleColor: Int,
    @ColorInt val guideColor: Int
)
