/*
 * Shows word cards in a RecyclerView through ListAdapter, diffing with CardDiffCallback and
 * passing the tapped card to onCardClick. VH.bind writes every visual on each bind (title,
 * background, cover via Glide, progress bar, mask and status icon), so reused views carry nothing
 * over. A highlighted card runs an endless scale pulse that follows window attachment: bind starts
 * it only when the view is already attached, onViewAttachedToWindow starts it otherwise, and
 * detaching or recycling cancels it. The attach callback reads the highlighted flag that VH
 * stores.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.WordsPageItemCardBinding
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus
import feature.learnpage.model.LearnCard
import androidx.core.math.MathUtils

/**
 * 背单词地图卡片 Adapter — 每个 item 是一个 [WordsCardItem]。封面图走 Glide 加载，高亮卡片播放缩放脉冲动画。
 */
internal class WordsCardAdapter(
    private val onCardClick: (LearnCard) -> Unit,
) : ListAdapter<WordsCardItem, WordsCardAdapter.VH>(CardDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val binding = WordsPageItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, onCardClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.stopPulse()
    }

    /** 进入窗口时恢复高亮卡片的脉冲动画，离开窗口或被回收时停止。 */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (holder.highlighted) holder.startPulse()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.stopPulse()
    }

    class VH(
        val binding: WordsPageItemCardBinding,
        val onCardClick: (LearnCard) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        val cardRoot: FrameLayout = binding.flCardRoot

        /**
         * Non-null only while a pulse started by startPulse is running; stopPulse clears it.
         */
        private var pulseAnimator: ObjectAnimator? = null
        /**
         * onViewAttachedToWindow reads this to restart the pulse; only bind sets it.
         */
        internal var highlighted: Boolean = false
            private set

        /**
         * 按卡片状态设置背景、脉冲动画、封面、进度条、遮罩和状态图标。
         * 每一项在所有分支中都会被覆写，避免复用 view 时残留上一张卡片的状态。
         */
        fun bind(item: WordsCardItem) {
            val card = item.card
            binding.titleTv.text = card.title

            // 背景优先级：高亮 > 锁定 > 默认
            val lockedBg = when {
                item.isHighlight -> R.drawable.bg_words_page_item_card_highlight
                card.locked -> R.drawable.bg_words_page_item_card_locked
                else -> R.drawable.bg_words_page_item_card
            }
            binding.cardBg.setBackgroundResource(lockedBg)

            // 仅高亮卡片播放脉冲动画；非高亮时停止并复位缩放
            highlighted = item.isHighlight
            if (item.isHighlight) {
                // When the view is not yet attached, onViewAttachedToWindow starts the pulse
                // instead, so no animator runs on an off-window view.
                if (itemView.isAttachedToWindow) startPulse()
            } else {
                stopPulse()
            }

            // 封面地址为空或空白时显示默认图
            val iconUrl = card.coverImg?.takeIf { it.isNotBlank() }
            if (iconUrl != null) {
                Glide.with(binding.iconIv)
                    .load(iconUrl)
                    .placeholder(R.drawable.img_words_page_card_icon)
                    .error(R.drawable.img_words_page_card_icon)
                    .into(binding.iconIv)
            } else {
                // Clearing cancels any Glide load still pending from an earlier card bound to this
                // reused view, so it cannot overwrite the default icon.
                Glide.with(binding.iconIv).clear(binding.iconIv)
                binding.iconIv.setImageResource(R.drawable.img_words_page_card_icon)
            }

            val lockOverlay = binding.lockMask
            val statusIcon = binding.ivStatusIcon
            val progressHorizontal = binding.progressBar

            val progress = card.progress
            when {
                // 锁定：有进度时显示进度条，并显示遮罩和锁图标
                card.locked -> {
                    // Percent is clamped to 0..100: 130 shows a full bar, while 0 or -5 hides the
                    // bar.
                    val pct = MathUtils.clamp(progress.percent, 0, 100)
                    progressHorizontal.visibility = if (pct > 0) View.VISIBLE else View.GONE
                    progressHorizontal.progress = pct
                    lockOverlay.visibility = View.VISIBLE
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.img_words_page_lock)
                }
                // 未锁定：按学习状态决定显示内容
                else -> when (card.learnStatus) {
                    LearnStatus.DONE -> {
                        // 已完成：显示遮罩和完成图标
                        progressHorizontal.visibility = View.GONE
                        lockOverlay.visibility = View.VISIBLE
                        statusIcon.visibility = View.VISIBLE
                        statusIcon.setImageResource(R.drawable.img_words_page_done)
                    }
                    LearnStatus.DOING -> {
                        // 进行中：只显示进度条
                        progressHorizontal.visibility = View.VISIBLE
                        progressHorizontal.progress = MathUtils.clamp(progress.percent, 0, 100)
                        lockOverlay.visibility = View.GONE
                        statusIcon.visibility = View.GONE
                    }
                    else -> {
                        // 其他状态：全部隐藏
                        progressHorizontal.visibility = View.GONE
                        lockOverlay.visibility = View.GONE
                        statusIcon.visibility = View.GONE
                    }
                }
            }

            // The listener is replaced on every bind so it captures the current card, not one from
            // an earlier binding.
            cardRoot.setOnClickListener { onCardClick(card) }
        }

        internal fun startPulse() {
            // Calls made while the pulse is running are ignored, so bind and
            // onViewAttachedToWindow can both call this without stacking animators.
            if (pulseAnimator?.isStarted == true) return
            // Despite its name, this one animator scales both axes from 1 to 1.05 and back over
            // each 1500 ms cycle, repeating until cancelled.
            val scaleX = ObjectAnimator.ofPropertyValuesHolder(
                cardRoot,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f, 1f),
            ).apply {
                duration = PULSE_DURATION_MS
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = AccelerateDecelerateInterpolator()
            }
            scaleX.start()
            pulseAnimator = scaleX
        }

        internal fun stopPulse() {
            pulseAnimator?.cancel()
            pulseAnimator = null
            // cancel leaves the view at whatever scale it had reached mid-cycle, so the scale is
            // reset explicitly.
            cardRoot.scaleX = 1f
            cardRoot.scaleY = 1f
        }

        companion object {
            private const val PULSE_DURATION_MS = 1500L
        }
    }
}
