/*
 * Treats Options with equal dataId as the same row, and redraws a matched row only when
 * Option.equals finds any difference, the same matching as OptionContentDiffCallback.
 */
package app.bravenia.ui

import androidx.recyclerview.widget.DiffUtil
import com.soldetra.feature.bravenia.exercises.bean.Option

/**
 * 用于选项列表的DiffUtil回调。
 */
class OptionItemDiffCallback : DiffUtil.ItemCallback<Option>() {
    override fun areItemsTheSame(oldItem: Option, newItem: Option): Boolean {
        // 检查两个Option实例是否代表同一个项目
        return oldItem.dataId == newItem.dataId
    }

    override fun areContentsTheSame(oldItem: Option, newItem: Option): Boolean {
        // 检查两个Option实例的内容是否相同，在这里，只需要比较它们是否相同即可
        return oldItem == newItem
    }
}
