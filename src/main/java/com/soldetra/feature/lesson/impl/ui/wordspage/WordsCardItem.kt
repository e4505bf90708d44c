package com.soldetra.feature.lesson.impl.ui.wordspage

import feature.learnpage.model.LearnCard

/**
 * 背单词页 RecyclerView 渲染用 item。将卡片与 [isHighlight] 放在一起，交给 DiffUtil 比较。
 */
internal data class WordsCardItem(
    val card: LearnCard,
    val isHighlight: Boolean,
)
