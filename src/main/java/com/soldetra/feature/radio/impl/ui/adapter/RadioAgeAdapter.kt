/*
 * Shows a list of age options where the selected item gets a highlighted background and primary
 * text color, and the others get a transparent background and secondary text. New lists go through
 * the ListAdapter diff, which matches rows by id and compares contents with equality, and only
 * changed rows are rebound through ViewHolder.bind. The highlight comes from each item's
 * isSelected flag rather than from adapter state, so moving it means submitting items with updated
 * flags.
 */
package com.soldetra.feature.radio.impl.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.radio.impl.R
import com.soldetra.feature.radio.impl.data.model.RadioAgeItem
import com.soldetra.feature.radio.impl.databinding.ItemRadioAgeBinding

/**
 * 年龄适配器
 *
 * 特点:
 * - 选中项高亮显示
 * - 使用 ListAdapter 提供列表更新
 * - 使用 DiffUtil 计算列表差异
 */
class RadioAgeAdapter constructor() 
    : ListAdapter<RadioAgeItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched by id, so an item that keeps its id but flips isSelected counts as the
         * same row with changed contents and is rebound in place instead of being removed and
         * reinserted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RadioAgeItem>() {
            override fun areItemsTheSame(oldItem: RadioAgeItem, newItem: RadioAgeItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RadioAgeItem, newItem: RadioAgeItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRadioAgeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position))
    }

    /**
     * 年龄ViewHolder
     */
    inner class ViewHolder(private val binding: ItemRadioAgeBinding) : RecyclerView.ViewHolder(binding.root) {
        
        init {
            // 点击后刷新当前条目
            itemView.setOnClickListener {
                // bindingAdapterPosition is NO_POSITION while the row is being removed or an
                // adapter update is pending; the guard then skips the click instead of notifying
                // an invalid index.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    notifyItemChanged(position)
                }
            }
        }

        /**
         * 绑定数据
         */
        fun bind(item: RadioAgeItem) {
            binding.ageText.text = item.name
            
            // 选中项使用高亮背景
            val context = binding.root.context
            val backgroundRes = if (item.isSelected) R.drawable.ripper2 else android.R.color.transparent
            binding.ageText.setBackgroundResource(backgroundRes)
            
            val textColor = if (item.isSelected) R.color.primary else R.color.text_secondary
            binding.ageText.setTextColor(ContextCompat.getColor(context, textColor))
        }
    }
}
