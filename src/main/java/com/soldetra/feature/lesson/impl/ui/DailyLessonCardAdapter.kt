/*
 * Binds a list of LessonCardItem values to lesson cards in a RecyclerView, diffing updates by card
 * id. Each bind works out completed, in-progress, locked and highlight states from the card, then
 * sets visibility, the Glide cover, the progress bar width, the blurred lock background and a
 * pulse animation from them. The holder keeps the bound card and its running animator, so the
 * click listeners registered once per holder and onViewRecycled both act on the current item.
 * Recycling cancels the animation, resets scale and clears images so a reused holder starts clean.
 */
package com.soldetra.feature.lesson.impl.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import blur.ImageLoader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.data.repository.CourseContentCard
import com.soldetra.feature.lesson.impl.databinding.DailyLessonItemCardBinding

/**
 * 内容卡片列表 Adapter（ListAdapter + DiffUtil）。
 *
 * - ListAdapter + DiffUtil 刷新列表
 * - onViewRecycled 中停止动画并清除 Glide 图片
 * - 点击事件通过回调交给调用方
 *
 * @param onTitleAreaClick 标题区域点击回调
 * @param onCardClick 卡片容器点击回调
 */
class DailyLessonCardAdapter(
    internal val onTitleAreaClick: (CourseContentCard) -> Unit,
    internal val onCardClick: (CourseContentCard) -> Unit,
) : ListAdapter<LessonCardItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Pixel sizes are cached after the first read from resources; 0 means not yet read.
     */
    private var cornerRadius = DEFAULT_VALUE
    private var highlightMargin = DEFAULT_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Resources are read only on the first holder creation, or again whenever the cached
        // radius is still 0.
        if (cornerRadius == DEFAULT_VALUE) {
            cornerRadius = parent.resources.getDimensionPixelSize(R.dimen.daily_lesson_card_corner)
            highlightMargin = parent.resources.getDimensionPixelSize(R.dimen.daily_lesson_highlight_margin)
        }
        val binding = DailyLessonItemCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        val h = holder as ViewHolder
        val uiItem = getItem(position)
        val lesson = uiItem.card
        // The click listeners set in the holder's init read this field at click time, so it must
        // be updated on every bind.
        h.lessonItem = lesson

        val b = h.binding

        // ── 文字内容 ──
        b.tvTitle.text = lesson.title

        val badge = lesson.badge
        // A null or empty badge hides the view.
        b.tvBadge.visibility = if (badge.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.tvBadge.text = badge

        // ── 封面图（Glide）──
        val isCompleted = lesson.learnStatus.equals("DONE", ignoreCase = true) ||
                (lesson.progress?.completedPercent ?: 0) >= 100
        // An empty cover string is treated like null, so Glide falls back to the default cover
        // drawable.
        val coverUrl = lesson.coverImg?.takeIf { it.isNotEmpty() }
        Glide.with(b.ivCover)
            .load(coverUrl ?: R.drawable.daily_lesson_default_cover)
            .placeholder(R.drawable.daily_lesson_default_cover)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .into(b.ivCover)

        // ── 进行中进度条（completed 不显示）──
        val isInProgress = lesson.learnStatus.equals("DOING", ignoreCase = true) &&
                (lesson.progress?.completedPercent ?: 0) < 100
        b.flProgress.visibility = if (isInProgress) View.VISIBLE else View.GONE
        b.progressGradient.visibility = if (isInProgress) View.VISIBLE else View.GONE
        val progressBar = b.progressBar
        if (isInProgress) {
            // In-progress requires a percent below 100; a "doing" card at 100 counts as completed
            // instead.
            h.boundProgress = lesson.progress?.completedPercent ?: 0
            // The width of flProgress is only known after layout, so sizing is posted; for
            // example, a width of 300 px at 40 percent gives 120 px, and a width still 0 leaves
            // the bar as it was.
            h.binding.progressBar.post {
                val percent = lesson.progress?.completedPercent ?: 0
                val parentWidth = h.binding.flProgress.width
                if (parentWidth > 0) {
                    val lp = h.binding.progressBar.layoutParams
                    lp.width = (parentWidth * percent / 100f).toInt()
                    h.binding.progressBar.layoutParams = lp
                }
            }
        } else {
            // Zeroing the width stops a reused holder from showing the previous card's progress.
            h.boundProgress = -1
            val lp = progressBar.layoutParams
            lp.width = 0
            progressBar.layoutParams = lp
        }

        // ── 蒙版（locked/completed 状态均显示）──
        b.overlayMask.visibility = if (isCompleted || lesson.locked) View.VISIBLE else View.GONE

        // ── 状态图标 ──
        b.ivCompleted.visibility = if (isCompleted && !lesson.locked) View.VISIBLE else View.GONE
        // A locked card hides the completed icon even when it is also completed, while the mask
        // shows in both states.
        b.ivLock.visibility = if (lesson.locked) View.VISIBLE else View.GONE

        // ── 锁定模糊背景 ──
        b.ivLockBlurBg.visibility = if (lesson.locked) View.VISIBLE else View.GONE
        // The blur is loaded only for locked cards with a cover URL; otherwise the old image is
        // cleared so a reused holder shows no stale blur.
        if (lesson.locked && !coverUrl.isNullOrEmpty()) {
            ImageLoader.loadBlurred(b.ivLockBlurBg, coverUrl)
        } else {
            b.ivLockBlurBg.clearImage()
            b.ivLockBlurBg.setImageDrawable(null)
        }

        // ── 高亮卡片 ──
        val isHighlight = uiItem.isHighlight
        b.highlightBorder.visibility = if (isHighlight) View.VISIBLE else View.GONE
        b.cardShadow.visibility = if (isHighlight) View.GONE else View.VISIBLE
        b.tvHighlightTag.visibility = if (isHighlight) View.VISIBLE else View.GONE
        if (isHighlight) {
            b.tvHighlightTag.text = h.itemView.context.getString(R.string.daily_lesson_highlight_tag)
        }
        // Negative margins make the border extend past the card on every side; with
        // highlightMargin 8 each margin becomes -8. The params are reassigned only when topMargin
        // differs, so later binds skip the extra layout request.
        val hlm = -highlightMargin
        b.highlightBorder.layoutParams?.let {
            if (it is ConstraintLayout.LayoutParams && it.topMargin != hlm) {
                it.topMargin = hlm
                it.bottomMargin = hlm
                it.marginStart = hlm
                it.marginEnd = hlm
                b.highlightBorder.layoutParams = it
            }
        }

        // 高亮脉冲动画（高亮卡片放大缩小）
        val card = b.root
        if (isHighlight) {
            // A holder builds its animator once, so rebinding a highlighted card keeps the running
            // pulse instead of restarting it.
            if (h.pulseAnimator == null) {
                val scaleX = android.animation.ObjectAnimator.ofFloat(
                    card, View.SCALE_X, 1f, 1.05f
                ).apply {
                    // Scale goes from 1 to 1.05 in 750 ms, then reverses, repeating without end,
                    // so one full pulse lasts 1500 ms.
                    duration = 750
                    repeatCount = android.animation.ObjectAnimator.INFINITE
                    repeatMode = android.animation.ObjectAnimator.REVERSE
                }
                val scaleY = android.animation.ObjectAnimator.ofFloat(
                    card, View.SCALE_Y, 1f, 1.05f
                ).apply {
                    duration = 750
                    repeatCount = android.animation.ObjectAnimator.INFINITE
                    repeatMode = android.animation.ObjectAnimator.REVERSE
                }
                h.pulseAnimator = android.animation.AnimatorSet().apply {
                    playTogether(scaleX, scaleY)
                    interpolator = android.view.animation.AccelerateDecelerateInterpolator()
                    start()
                }
            }
        } else {
            // Cancelling leaves the card at whatever scale it had reached, so scale is reset to 1
            // explicitly.
            h.pulseAnimator?.cancel()
            h.pulseAnimator = null
            card.scaleX = 1f
            card.scaleY = 1f
        }
    }

    /**
     * Undoes the bind state so a reused holder starts clean: the animator stops, scale returns to
     * 1, and a cleared lessonItem makes clicks do nothing until the next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val h = holder as ViewHolder
        super.onViewRecycled(holder)
        // 回收时停止高亮脉冲动画并重置缩放
        h.pulseAnimator?.cancel()
        h.pulseAnimator = null
        h.binding.root.scaleX = 1f
        h.binding.root.scaleY = 1f
        h.lessonItem = null
        h.boundProgress = -1
        h.binding.ivCover.clearImage()
        h.binding.ivLockBlurBg.clearImage()
    }

    /**
     * Declared inner so its listeners can reach the adapter's callbacks.
     */
    inner class ViewHolder(
        val binding: DailyLessonItemCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var lessonItem: CourseContentCard? = null
        var pulseAnimator: android.animation.AnimatorSet? = null
        /**
         * Holds -1 when no progress bar is bound.
         */
        var boundProgress: Int = -1

        init {
            binding.titleArea.setOnClickListener {
                lessonItem?.let { l -> onTitleAreaClick(l) }
            }
            binding.root.setOnClickListener {
                lessonItem?.let { l -> onCardClick(l) }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        /** DiffUtil.ItemCallback，基于 cardId 和内容判断 */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LessonCardItem>() {
            override fun areItemsTheSame(oldItem: LessonCardItem, newItem: LessonCardItem): Boolean {
                // Cards count as the same item when their cardId matches, which lets moves and
                // updates animate instead of rebinding the whole list.
                return oldItem.card.cardId == newItem.card.cardId
            }

            override fun areContentsTheSame(oldItem: LessonCardItem, newItem: LessonCardItem): Boolean {
                // Content comparison relies on LessonCardItem equality.
                return oldItem == newItem
            }
        }

        /**
         * Glide is cleared only while the view is attached to a window; an
         * IllegalArgumentException from Glide is ignored so binding and recycling continue.
         */
        private fun ImageView.clearImage() {
            if (isAttachedToWindow) {
                try {
                    Glide.with(this).clear(this)
                } catch (e: IllegalArgumentException) {
                }
            }
        }
    }
}
