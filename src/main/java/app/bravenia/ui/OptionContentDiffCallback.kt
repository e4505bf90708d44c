/*
 * Lets ListAdapter treat Option rows with equal dataId as one item and rebind a matched row only
 * when the Option equals check reports a difference.
 */
package app.bravenia.ui

import androidx.recyclerview.widget.DiffUtil
import com.soldetra.feature.bravenia.exercises.bean.Option

/**
 * 用于选项列表的DiffUtil回调。
 */
class OptionContentDiffCallback : DiffUtil.ItemCallback<Option>() {
    override fun areItemsTheSame(oldItem: Option, newItem: Option): Boolean {
        return oldItem.dataId == newItem.dataId
    }

    override fun areContentsTheSame(oldItem: Option, newItem: Option): Boolean {
        return oldItem == newItem
    }
}
