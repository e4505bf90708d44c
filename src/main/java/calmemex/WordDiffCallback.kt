/*
 * DiffUtil callback for WordData: a matching wordId means the same row, and equals decides whether
 * it needs rebinding.
 */
package calmemex

import androidx.recyclerview.widget.DiffUtil
import com.soldetra.feature.bravenia.learn.bean.WordData

class WordDiffCallback : DiffUtil.ItemCallback<WordData>() {
    override fun areItemsTheSame(oldItem: WordData, newItem: WordData): Boolean {
        return oldItem.wordId == newItem.wordId
    }

    override fun areContentsTheSame(oldItem: WordData, newItem: WordData): Boolean {
        return oldItem == newItem
    }
}
