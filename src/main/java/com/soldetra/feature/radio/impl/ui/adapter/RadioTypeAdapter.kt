/*
 * Lists radio categories as single text views, copying each item's name and isSelected flag onto
 * the row's root view and reporting taps to onItemClick. Submitted lists are diffed by id and
 * equality, so only rows whose item changed get rebound.
 */
package com.soldetra.feature.radio.impl.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.radio.impl.data.model.RadioTypeItem
import com.soldetra.feature.radio.impl.databinding.ItemRadioTypeBinding

/**
 * 分类适配器
 *
 * 特点:
 * - 使用 ListAdapter 提供列表更新
 * - 使用 DiffUtil 计算列表差异
 * - 支持选中状态显示
 */
class RadioTypeAdapter(
    val onItemClick: (RadioTypeItem) -> Unit
) : ListAdapter<RadioTypeItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<RadioTypeItem>() {
            override fun areItemsTheSame(oldItem: RadioTypeItem, newItem: RadioTypeItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RadioTypeItem, newItem: RadioTypeItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRadioTypeBinding.inflate(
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
     * 分类ViewHolder
     */
    inner class ViewHolder(private val binding: ItemRadioTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // This receives the item at the row's current position; the guard skips taps
                    // while the row has no adapter position, such as during removal.
                    onItemClick(getItem(position))
                }
            }
        }

        /**
         * 绑定数据
         */
        fun bind(item: RadioTypeItem) {
            binding.root.text = item.name
            // This sets the view's selected state, which state_selected entries in a selector
            // background or text color respond to. The value is reassigned on every bind so
            // recycled rows do not keep a stale highlight.
            binding.root.isSelected = item.isSelected
        }
    }
}
