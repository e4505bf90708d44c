/*
 * DiffUtil callback for WordData using the same rules as WordDiffCallback: rows match by wordId
 * and contents by equals.
 */
package calmemex

import androidx.recyclerview.widget.DiffUtil
import com.soldetra.feature.bravenia.learn.bean.WordData

class WordDiffCallbackAlt : DiffUtil.ItemCallback<WordData>() {
    override fun areItemsTheSame(oldItem: WordData, newItem: WordData): Boolean {
        return oldItem.wordId == newItem.wordId
    }

    override fun areContentsTheSame(oldItem: WordData, newItem: WordData): Boolean {
        return oldItem == newItem
    }
}
