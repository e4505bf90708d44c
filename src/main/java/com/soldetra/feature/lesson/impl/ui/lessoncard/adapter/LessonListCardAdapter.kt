/*
 * Shows lesson cards and footer rows in a RecyclerView, with a separate layout and holder for each
 * kind of item. Item lists go in through ListAdapter, and DIFF_CALLBACK decides which rows are
 * moved, kept or rebound. getItemViewType maps each item's class to a number, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder fills it from the item's fields. For cards,
 * that means the dividers, image, progress, glow, mask and status badge. Tapping a card calls
 * onItemClick with the item and its position at the moment of the tap.
 */
package com.soldetra.feature.lesson.impl.ui.lessoncard.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.data.dto.GenerateStatus
import com.soldetra.feature.lesson.impl.data.dto.LearnStatus
import com.soldetra.feature.lesson.impl.data.dto.LockStatus
import com.soldetra.feature.lesson.impl.databinding.ItemLessonCardListBinding
import com.soldetra.feature.lesson.impl.databinding.ItemLessonCardListFooterBinding
import app.lesson.FooterItem
import app.lesson.LessonItem
import app.lesson.LessonItemModel
import com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders.LessonCardViewHolder
import com.soldetra.feature.lesson.impl.ui.lessoncard.adapter.viewholders.LessonFooterViewHolder

/**
 * onItemClick is called from the click listener set on each bound card, and it is also passed to
 * every LessonCardViewHolder.
 */
class LessonListCardAdapter(val onItemClick: (LessonItem, Int) -> Unit) :
    ListAdapter<LessonItemModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LessonItemModel>() {
            // Lessons match by lessonId, and any two footers count as the same row, so a single
            // footer is rebound in place rather than removed and inserted. A lesson and a footer
            // never match.
            override fun areItemsTheSame(oldItem: LessonItemModel, newItem: LessonItemModel): Boolean {
                return if (oldItem is LessonItem && newItem is LessonItem) {
                    oldItem.lessonId == newItem.lessonId
                } else if (oldItem is FooterItem && newItem is FooterItem) {
                    true
                } else {
                    false
                }
            }
            // Relies on the item classes' equals. A matched item is rebound only when this returns
            // false.
            override fun areContentsTheSame(oldItem: LessonItemModel, newItem: LessonItemModel): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * The numbers 1 and 2 must agree with the cases in onCreateViewHolder, which throws on any
     * other value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is LessonItem -> 1
            is FooterItem -> 2
        }
    }

    /**
     * Each cast relies on getItemViewType having picked the holder from the same item at this
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LessonFooterViewHolder) {
            val data = getItem(position) as FooterItem
            holder.binding.run {
                // GONE takes the divider out of layout, so no empty gap is left where it was.
                dividerStart.visibility = if (data.hideStart) View.GONE else View.VISIBLE
                dividerEnd.visibility = if (data.hideEnd) View.GONE else View.VISIBLE

                // Both branches set all three views, so a recycled footer never keeps the icons or
                // text of its previous state.
                if (data.isToggled) {
                    ivFooterStart.setImageResource(R.drawable.icon_up_down_expand)
                    ivFooterEnd.setImageResource(R.drawable.icon_completed)
                    tvFooterTitle.setText(R.string.collapse_content)
                } else {
                    ivFooterStart.setImageResource(R.drawable.icon_up_down)
                    ivFooterEnd.setImageResource(R.drawable.icon_down)
                    tvFooterTitle.setText(R.string.expand_more_content)
                }
            }
        } else if (holder is LessonCardViewHolder) {
            val data: LessonItem = getItem(position) as LessonItem
            holder.binding.run {
                dividerStart.visibility = if (data.hiddenStart) View.GONE else View.VISIBLE
                dividerEnd.visibility = if (data.hiddenEnd) View.GONE else View.VISIBLE

                // Glide ties the request to lessonImage, and into() on a recycled view replaces
                // that view's earlier request. The same drawable is used while loading and on
                // failure.
                Glide.with(lessonImage)
                    .load(data.lessonImg)
                    .placeholder(R.drawable.ic_lesson_image_no_data_placeholder)   // 加载时的占位图
                    .error(R.drawable.ic_lesson_image_no_data_placeholder)         // 加载失败时的图
                    .into(lessonImage)
                // A null title is written as empty text so the recycled view does not keep the
                // previous card's title.
                lessonTitle.text = data.lessonTitle ?: ""

                val progress = data.progress

                Log.e("OKHttp", "data.title = ${data.lessonTitle},data.progress = ${progress}")
                val progressView = progressView
                // The progress bar shows only while learning and below 100. For example, DOING at
                // 100 hides it, and DONE at 40 hides it too.
                if (data.learnStatus == LearnStatus.DOING && progress < 100) {
                    progressView.setProgress(progress)
                    progressView.visibility = View.VISIBLE
                } else {
                    progressView.visibility = View.GONE
                }

                // Every lock status other than LOCK counts as unlocked.
                val isUnlock = data.lockStatus != LockStatus.LOCK
                val isAiGenerateDoing = data.generateStatus == GenerateStatus.DOING
                val isAiGenerateFailed = data.generateStatus == GenerateStatus.FAIL

                breathingGlowView.visibility =  if (isUnlock && ((data.learnStatus == LearnStatus.DOING) || data.learnStatus == LearnStatus.TODO) ) View.VISIBLE else View.INVISIBLE

                // The mask covers the card when it is locked, still generating, or failed, and the
                // container below follows the mask's visibility.
                maskView.visibility = if (isAiGenerateDoing || isUnlock.not() || isAiGenerateFailed ) View.VISIBLE else View.GONE
                maskUpsideContainer.visibility = if (maskView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

                if (maskView.visibility == View.VISIBLE) {
                    val tvMaskCoverText = tvMaskCoverText
                    val ivMaskCoverImage = ivMaskCoverImage

                    // Lock takes precedence over generating, and generating over failed. For
                    // example, a locked card whose generation failed shows only the lock icon,
                    // with the text hidden.
                    if (isUnlock.not()) { // 未解锁
                        tvMaskCoverText.visibility = View.GONE
                        ivMaskCoverImage.visibility = View.VISIBLE
                        ivMaskCoverImage.setImageResource(R.drawable.ic_lesson_card_lock)
                    } else if (isAiGenerateDoing) { // ai已解锁，但是正在生成中
                        tvMaskCoverText.visibility = View.GONE
                        ivMaskCoverImage.visibility = View.VISIBLE
                        ivMaskCoverImage.setImageResource(R.drawable.ic_lesson_card_ai_generating)
                    } else if (isAiGenerateFailed) { // ai已解锁，生成失败中
                        tvMaskCoverText.visibility = View.VISIBLE
                        tvMaskCoverText.text = "生成失败"
                        ivMaskCoverImage.visibility = View.VISIBLE
                        ivMaskCoverImage.setImageResource(R.drawable.ic_lesson_card_ai_generating)
                    }
                }

                val lessonStatusImage = ivLessonStatus
                val lessonStatusText = tvLessonStatus

                // The status badge depends only on lock and generating state. An unlocked card
                // whose generation failed still gets a badge from learnStatus, drawn under the
                // mask.
                if (isAiGenerateDoing.not() && isUnlock ) {
                    if (data.learnStatus == LearnStatus.DONE) {
                        lessonStatusText.visibility = View.VISIBLE
                        lessonStatusText.text = holder.itemView.context.getString(R.string.bubble_bg_learned)
                        lessonStatusText.setBackgroundResource(R.drawable.bubble_bg_green)
                        lessonStatusImage.setImageResource(R.drawable.icon_completed)
                    } else if (data.learnStatus == LearnStatus.DOING) {
                        lessonStatusText.visibility = View.VISIBLE
                        lessonStatusText.text = holder.itemView.context.getString(R.string.bubble_bg_learning)
                        lessonStatusText.setBackgroundResource(R.drawable.bubble_bg_blue)
                        lessonStatusImage.setImageResource(R.drawable.icon_currently)
                    } else {
                        lessonStatusText.visibility = View.GONE
                        lessonStatusImage.setImageResource(R.drawable.icon_down)
                    }
                } else {
                    // Locked or generating cards get the same hidden bubble and down icon, so
                    // recycled views never keep a previous badge.
                    lessonStatusText.visibility = View.GONE
                    lessonStatusImage.setImageResource(R.drawable.icon_down)
                }

                // A new listener replaces the old one on every bind. The position is read when
                // tapped, not when bound, so rows inserted earlier shift it correctly. It is
                // RecyclerView.NO_POSITION, which is -1, if the row has since been removed.
                root.setOnClickListener {
                    onItemClick(data, holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * Footers get no click callback here, and any view type other than 1 or 2 throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> LessonCardViewHolder(
                ItemLessonCardListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onItemClick,
            )

            2 -> LessonFooterViewHolder(
                ItemLessonCardListFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }
}
