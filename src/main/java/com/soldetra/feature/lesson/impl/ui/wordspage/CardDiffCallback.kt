/*
 * Lets ListAdapter treat items with the same cardId as one card and rebind it whenever any
 * data-class field differs.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import androidx.recyclerview.widget.DiffUtil

internal object CardDiffCallback : DiffUtil.ItemCallback<WordsCardItem>() {
    override fun areItemsTheSame(old: WordsCardItem, new: WordsCardItem): Boolean {
        return old.card.cardId == new.card.cardId
    }

    override fun areContentsTheSame(old: WordsCardItem, new: WordsCardItem): Boolean {
        return old == new
    }
}
