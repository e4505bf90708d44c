/*
 * Displays radio entries with avatar, name, age label and listen count, highlighting the row whose
 * id equals selectedId and animating its shake view while isPlaying is true. Unlike the
 * item-driven adapters, selection and playback state live in two adapter fields, so after changing
 * them the caller has to notify the affected rows. Passing the "selection" payload reruns only
 * updateSelection and skips reloading the avatar and texts. Row taps go to onItemClick and
 * play-button taps go to onPlayClick, each resolved through the row's current adapter position.
 */
package com.soldetra.feature.radio.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import blur.ImageLoader
import com.soldetra.feature.radio.impl.R
import com.soldetra.feature.radio.impl.data.model.RadioAudioItem
import com.soldetra.feature.radio.impl.databinding.ItemRadioAudioBinding

/**
 * 广播展示适配器
 *
 * 特点:
 * - 选中项特殊高亮显示
 * - 支持头像、名称、分类、统计等信息
 * - 使用 ListAdapter 提供列表更新
 * - 使用 DiffUtil 计算列表差异
 * - 支持播放状态动画
 */
class RadioAudioAdapter(
    val onItemClick: (RadioAudioItem) -> Unit,
    val onPlayClick: ((RadioAudioItem) -> Unit)? = null
) : ListAdapter<RadioAudioItem, RecyclerView.ViewHolder>(DIFF) {

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<RadioAudioItem>() {
            override fun areItemsTheSame(oldItem: RadioAudioItem, newItem: RadioAudioItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RadioAudioItem, newItem: RadioAudioItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    // 当前选中项ID
    var selectedId: Long = -1L

    // 是否正在播放
    var isPlaying: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRadioAudioBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // This is a partial rebind. For example, notifyItemChanged(3, "selection") arrives here
        // with that payload and refreshes only the colors, visibility and animation of row 3. An
        // empty payload list falls through to super, which calls the full two-argument bind.
        if (payloads.contains("selection")) {
            (holder as ViewHolder).updateSelection(getItem(position))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With the item animator removed, RecyclerView runs no change animations, so frequent
        // selection refreshes update rows directly instead of cross-fading.
        recyclerView.itemAnimator = null
    }

    /**
     * 广播展示ViewHolder
     */
    inner class ViewHolder(private val binding: ItemRadioAudioBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(position))
                }
            }

            // 播放按钮点击事件
            binding.playButton.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // When no onPlayClick was supplied, the tap is ignored.
                    onPlayClick?.invoke(getItem(position))
                }
            }
        }

        /**
         * 绑定数据
         */
        fun bind(item: RadioAudioItem) {
            // 使用 ImageLoader 加载头像
            ImageLoader.loadImage(
                binding.ivFmAudioAvatar,
                item.thumbnails,
                R.drawable.def_avatar,
                R.drawable.def_avatar,
            )
            binding.nameText.text = item.ename
            binding.ageText.text = item.ageName
            binding.listenCountText.text = item.listenCount.toString()
            updateSelection(item)
        }

        /**
         * 更新选中状态
         */
        fun updateSelection(item: RadioAudioItem) {
            val isSelected = selectedId == item.id
            val context = binding.root.context

            // 更新名称文本颜色
            val textColor = if (isSelected) R.color.radio_audio_selected else R.color.text
            binding.nameText.setTextColor(ContextCompat.getColor(context, textColor))

            // 显示/隐藏 ShakeView 和播放按钮 - 选中项才显示 ShakeView
            binding.shakeView.visibility = if (isSelected) View.VISIBLE else View.GONE
            // The play button and shake view are never shown together: an unselected row shows
            // only the button, and the selected row shows only the shake view.
            binding.playButton.visibility = if (isSelected) View.GONE else View.VISIBLE

            // 控制播放动画
            if (isSelected && isPlaying) {
                binding.shakeView.animator.start()
            } else {
                binding.shakeView.animator.pause()
            }
        }
    }
}
