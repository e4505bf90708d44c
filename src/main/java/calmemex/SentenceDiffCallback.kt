/*
 * DiffUtil callback for SentenceData: a matching id means the same row, and equals decides whether
 * that row is rebound.
 */
package calmemex

import androidx.recyclerview.widget.DiffUtil
import com.soldetra.feature.bravenia.learn.bean.SentenceData

class SentenceDiffCallback : DiffUtil.ItemCallback<SentenceData>() {
    override fun areItemsTheSame(oldItem: SentenceData, newItem: SentenceData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SentenceData, newItem: SentenceData): Boolean {
        return oldItem == newItem
    }
}
