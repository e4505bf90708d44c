/*
 * Renders popup menu entries as text rows, giving the entry flagged isSelected a filled background
 * with white text and the rest a transparent background with tertiary text. New lists pass through
 * the ListAdapter diff, matched by id, and each tap reports the PopupItem at the tapped row's
 * current position to onItemClick. The adapter keeps no selection state of its own, so the
 * highlight only moves when a list with updated isSelected flags is submitted.
 */
package com.soldetra.feature.radio.impl.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.radio.impl.R
import com.soldetra.feature.radio.impl.databinding.ItemRadioPopupBinding
import app.ui.clicks.PopupItem

/**
 * 下拉弹窗适配器
 *
 * 特点:
 * - 使用 ListAdapter 提供列表更新
 * - 使用 DiffUtil 计算列表差异
 * - 选中项高亮显示
 */
class RadioDropdownPopupAdapter(
    val onItemClick: (PopupItem) -> Unit
) : ListAdapter<PopupItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PopupItem>() {
            override fun areItemsTheSame(oldItem: PopupItem, newItem: PopupItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PopupItem, newItem: PopupItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRadioPopupBinding.inflate(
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
     * 弹窗项ViewHolder
     */
    inner class ViewHolder(private val binding: ItemRadioPopupBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The item is looked up from the current list at click time rather than
                    // captured at bind time. After a diff moves rows, the callback therefore still
                    // receives the entry now shown in that row.
                    onItemClick(getItem(position))
                }
            }
        }

        /**
         * 绑定数据
         */
        fun bind(item: PopupItem) {
            binding.subtitleText.text = item.name
            
            val context = binding.root.context
            
            // Both branches set background and text color because a recycled holder would
            // otherwise keep the previous row's styling.
            if (item.isSelected) {
                // 设置选中背景和高亮文本颜色
                binding.subtitleText.setBackgroundResource(R.drawable.ripper1)
                binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                // 设置透明背景和次要文本颜色
                binding.subtitleText.setBackgroundResource(android.R.color.transparent)
                binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.text_tertiary))
            }
        }
    }
}
