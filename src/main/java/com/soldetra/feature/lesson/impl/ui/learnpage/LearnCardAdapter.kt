/*
 * Binds learning cards into RecyclerView rows: a cover loaded with Glide, a progress bar, lock and
 * completed overlays, a highlight border, and an extras area that expands only for the selected
 * card. The adapter's only selection state is selectedTitle, which is compared with each card's
 * cardId. setSelectedTitle rebinds just the old and new matching rows with a payload, and the
 * payload overload of onBindViewHolder then refreshes only the labels and the extras height,
 * without loading images again. onViewRecycled resets the holder's fields so a reused holder
 * starts collapsed and empty.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnCard
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import blur.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.soldetra.core.designsystem.GradientBorderDrawable
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.LearnPageItemCardBinding
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus

/**
 * 学习卡片适配器
 */
internal class LearnCardAdapter(
    private val onCardClick: (LearnCard) -> Unit,
    private val onExtrasClick: (LearnCard) -> Unit,
) : ListAdapter<LearnCardUiItem, RecyclerView.ViewHolder>(diffCallback) {

    /** 当前选中的卡片ID */
    private var selectedTitle: String? = null
    
    /**
     * 更新当前选中的卡片
     * @param title 新选中的卡片ID
     */
    fun setSelectedTitle(title: String?) {
        // Returning early when the title is unchanged avoids needless rebinds; passing null clears
        // the selection, so only the previously selected row is refreshed.
        if (selectedTitle == title) return
        val previousTitle = selectedTitle
        selectedTitle = title

        // 只刷新旧的选中项和新的选中项
        currentList.forEachIndexed { index, uiItem ->
            if (uiItem.card.cardId == previousTitle || uiItem.card.cardId == title) {
                // The payload sends these rows to the three-argument onBindViewHolder; if several
                // items share the cardId, all of them are refreshed.
                notifyItemChanged(index, PAYLOAD_CENTER_CHANGED)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LearnPageItemCardBinding.inflate(inflater, parent, false)
        // Every holder gets the adapter's two click callbacks.
        return LearnTabViewHolder(
            binding = binding,
            onCardClick = onCardClick,
            onExtrasClick = onExtrasClick,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder !is LearnTabViewHolder) return
        
        val uiItem = getItem(position)
        val card = uiItem.card
        val cardTitle = uiItem.card.cardId
        // A blank cardId never counts as selected, whatever selectedTitle holds.
        val isSelected = cardTitle.isNotBlank() && cardTitle == selectedTitle
        holder.card = card

        // 首次绑定时读取尺寸并初始化高亮边框
        if (holder.extrasTargetHeight == 0) {
            val binding = holder.binding
            val res = binding.root.resources
            // extrasTargetHeight doubles as the first-bind flag: zero means the dimensions have
            // not been read yet, so if the vertical dimension resolves to 0 this block runs on
            // every bind.
            holder.extrasTargetHeight = res.getDimensionPixelSize(
                R.dimen.learn_tab_card_highlight_border_padding_vertical_dp,
            )
            holder.extrasMeasuredWidth = res.getDimensionPixelSize(
                R.dimen.learn_tab_card_highlight_border_padding_horizontal_dp,
            )
            // The radius is the vertical padding plus half the stroke width; for example, 8px and
            // 4px give 10f, and all eight array entries get that value.
            val radius = holder.extrasTargetHeight.toFloat() + holder.extrasMeasuredWidth.toFloat() / 2f
            val radii = FloatArray(8) { radius }

            // 初始化高亮边框，在高亮的边框图的位置设置,绘制
            val borderDrawable = GradientBorderDrawable(
                cornerRadii = radii,
                strokeWidth = holder.extrasMeasuredWidth.toFloat(),
                startColor = 0xFFFFB35C.toInt(),
                endColor = 0xFFFF75E8.toInt(),
            )
            binding.highlightBorder.background = borderDrawable
        }

        // 标题与封面基础绑定
        holder.binding.tvTitle.text = card.title
        val coverUrl = card.coverImg?.takeIf { it.isNotBlank() }
        // A null or blank cover URL falls back to the placeholder drawable as the Glide model.
        val glideModel: Any = coverUrl ?: R.drawable.img_place_holder
        // The transformation is built once per holder and cached; the top-left and top-right
        // corners use extrasTargetHeight, and the bottom corners stay square.
        val cardTransformation = holder.imageTransformation ?: MultiTransformation(
            CenterCrop(),
            GranularRoundedCorners(holder.extrasTargetHeight.toFloat(), holder.extrasTargetHeight.toFloat(), 0f, 0f),
        ).also { holder.imageTransformation = it }
        Glide.with(holder.binding.ivCover)
            .load(glideModel)
            .placeholder(R.drawable.img_place_holder)
            .dontAnimate()
            .transform(cardTransformation)
            .into(holder.binding.ivCover)

        val isDoing = card.learnStatus == LearnStatus.DOING
        val progress = card.progress.percent
        // A card counts as completed when its status is DONE or its progress reaches 100,
        // whichever status it has.
        val isCompleted = card.learnStatus == LearnStatus.DONE || progress >= 100
        val isLocked = card.locked
        // For example, DOING at 40 shows the bar and DOING at 100 hides it; a locked card shows
        // the bar at 50 but not at 0 or 100.
        val showProgress = (isDoing && progress < 100) || (isLocked && progress in 1..99)
        holder.binding.flProgress.visibility = if (showProgress) View.VISIBLE else View.GONE
        holder.binding.progressGradient.visibility = if (showProgress) View.VISIBLE else View.GONE
        if (showProgress) {
            holder.boundPosition = progress
            // applyProgressBar is queued with post, so it runs later on the UI thread rather than
            // inside this bind.
            holder.binding.progressFill.post { holder.applyProgressBar(card, holder.binding) }
        } else {
            // A value of -1 marks the row as having no progress, and a zero width keeps a reused
            // view from showing an old fill.
            holder.boundPosition = -1
            holder.binding.progressFill.layoutParams =
                holder.binding.progressFill.layoutParams.apply { width = 0 }
        }

        // The mask covers both completed and locked cards, but the check mark appears only on
        // unlocked completed ones.
        val showMask = isCompleted || isLocked
        holder.binding.overlayMask.visibility = if (showMask) View.VISIBLE else View.GONE
        // 显示完成态（对号），用户解锁后且完成态时
        holder.binding.ivCompleted.visibility =
            if (isCompleted && !isLocked) View.VISIBLE else View.GONE
        holder.binding.ivLock.visibility = if (isLocked) View.VISIBLE else View.GONE
        holder.binding.ivLockBlurBg.visibility = if (isLocked) View.VISIBLE else View.GONE
        // The blurred cover is shown only for locked cards with a real URL; otherwise the view is
        // cleared so it does not keep the blur from a previous card.
        if (isLocked && !coverUrl.isNullOrBlank()) {
            ImageLoader.loadBlurred(holder.binding.ivLockBlurBg, coverUrl)
        } else {
            LearnTabViewHolder.clearImage(holder.binding.ivLockBlurBg)
            holder.binding.ivLockBlurBg.setImageDrawable(null)
        }

        // 高亮态关联复位
        holder.isExpanded = uiItem.isHighlight
        // Any running highlight is cancelled before the new highlight state is applied; isExpanded
        // comes from the item's isHighlight, not from the selection.
        holder.cancelHighlight()
        holder.binding.highlightBorder.visibility =
            if (holder.isExpanded) View.VISIBLE else View.GONE
        holder.binding.cardShadow.visibility =
            if (!holder.isExpanded) View.VISIBLE else View.GONE
        holder.binding.tvHighlightTag.visibility =
            if (holder.isExpanded) View.VISIBLE else View.GONE
        if (holder.isExpanded) {
            holder.binding.tvHighlightTag.text =
                holder.itemView.context.getString(com.soldetra.feature.lesson.impl.R.string.learn_page_highlight_tag)
        }

        // A negative margin equal to the stroke width pulls the border outward on every side;
        // checking topMargin first avoids reassigning layoutParams on each bind.
        val margin = -holder.extrasMeasuredWidth
        (holder.binding.highlightBorder.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            if (topMargin != margin) {
                topMargin = margin
                bottomMargin = margin
                marginStart = margin
                marginEnd = margin
                holder.binding.highlightBorder.layoutParams = this
            }
        }

        // 状态图标与标签区、额外区计算/展开
        val statusIconRes = when {
            // The lock icon takes precedence over any status, and statuses other than DONE or
            // DOING also fall back to it.
            isLocked -> R.drawable.ic_learn_page_lock
            card.learnStatus == LearnStatus.DONE -> R.drawable.ic_learn_page_mastered
            card.learnStatus == LearnStatus.DOING -> R.drawable.ic_learn_page_diamond
            else -> R.drawable.ic_learn_page_lock
        }
        holder.binding.ivStatus.setImageResource(statusIconRes)
        holder.bindLabels(card)
        // Setting -1 discards any earlier measurement, so the value read after measureExtras is
        // fresh.
        holder.extrasMeasuredHeight = -1
        if (isSelected) {
            // 测量额外区域高度
            holder.measureExtras()
            // A negative result is treated as 0.
            val measuredHeight = holder.extrasMeasuredHeight.takeIf { it >= 0 } ?: 0
            // A zero height usually means the row has not been laid out yet, so LearnTabTask
            // retries after a post; the full bind passes 1 here and the payload path passes 0.
            if (measuredHeight > 0) {
                holder.setExtrasHeight(Int.MAX_VALUE, measuredHeight, expanding = false)
            } else {
                // 第一次高度测量为0时，延迟执行
                holder.binding.cardContainer.post(LearnTabTask(holder, 1))
            }
        } else {
            // 未选中的卡片，收起金刚区
            holder.currentExtrasHeight = 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the default implementation calls the two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // 只更新中心标记和标签，不重新加载图片
        if (payloads.contains(PAYLOAD_CENTER_CHANGED)) {
            // Holders of any other type fall through to the full bind at the end.
            if (holder is LearnTabViewHolder) {
                val uiItem = getItem(position)
                val card = uiItem.card
                val cardTitle = uiItem.card.cardId
                val isSelected = cardTitle.isNotBlank() && cardTitle == selectedTitle
                holder.card = card

                holder.bindLabels(card)
                if (isSelected) {
                    holder.measureExtras()
                    val measuredHeight = holder.extrasMeasuredHeight.takeIf { it >= 0 } ?: 0
                    if (measuredHeight > 0) {
                        holder.setExtrasHeight(Int.MAX_VALUE, measuredHeight, expanding = false)
                    } else {
                        holder.binding.cardContainer.post(LearnTabTask(holder, 0))
                    }
                } else {
                    // 未选中的卡片，收起金刚区
                    holder.setExtrasHeight(0, 0, expanding = false)
                }
                return
            }
        }
        
        // Any payload other than the center change gets a full rebind.
        super.onBindViewHolder(holder, position, payloads)
    }
    
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? LearnTabViewHolder)?.let { learnTabViewHolder ->
            learnTabViewHolder.cancelHighlight()
            // These resets mirror the defaults the full bind expects: no highlight, no card, no
            // progress, and an unmeasured, collapsed extras area.
            learnTabViewHolder.isExpanded = false
            learnTabViewHolder.card = null
            // 重置复用前加载的正在绘制占比的进度卡
            learnTabViewHolder.boundPosition = -1
            learnTabViewHolder.extrasMeasuredHeight = -1
            learnTabViewHolder.currentExtrasHeight = 0
            // 收起额外区域并清除图片
            val layoutParams = learnTabViewHolder.binding.cardContainer.layoutParams
            // layoutParams is reassigned only when the height actually changes, which avoids an
            // extra layout request.
            if (layoutParams.height != 0) {
                layoutParams.height = 0
                learnTabViewHolder.binding.cardContainer.layoutParams = layoutParams
            }
            // Both image views are cleared so a reused row shows neither the old cover nor the old
            // blur.
            LearnTabViewHolder.clearImage(learnTabViewHolder.binding.ivCover)
            LearnTabViewHolder.clearImage(learnTabViewHolder.binding.ivLockBlurBg)
        }
    }

    companion object {
        /** 中心卡片变化的 Payload */
        private const val PAYLOAD_CENTER_CHANGED = "payload_center_changed"

        /** DiffUtil 回调，用于高效比较数据变化 */
        private val diffCallback = object : DiffUtil.ItemCallback<LearnCardUiItem>() {
            // Items are matched by cardId and their contents by equals; because selection is not
            // part of the item, selection changes go through setSelectedTitle rather than
            // submitList.
            override fun areItemsTheSame(oldItem: LearnCardUiItem, newItem: LearnCardUiItem): Boolean =
                oldItem.card.cardId == newItem.card.cardId
            override fun areContentsTheSame(oldItem: LearnCardUiItem, newItem: LearnCardUiItem): Boolean =
                oldItem == newItem
        }
    }
}
