/*
 * A value pairing one learn card with whether its row should be highlighted.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnCard

data class LearnCardUiItem(
    val card: LearnCard,
    val isHighlight: Boolean
)
