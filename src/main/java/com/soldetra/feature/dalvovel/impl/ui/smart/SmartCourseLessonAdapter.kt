/*
 * Binds lesson entries to card views in a RecyclerView, deriving cover, lock, completion,
 * in-progress and highlight states from each entry. onCreateViewHolder reads two dimensions once
 * into adapter fields that onBindViewHolder uses for the cover width and the border margins. Each
 * holder keeps its bound lesson for the click callbacks and its own pulse animator. Binding starts
 * the animator for the entry whose lessonSn matches selectedLessonId, and binding or
 * onViewRecycled cancels it and resets the scale. Diffing matches entries by lessonSn and compares
 * their contents with equals.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dalvovel.dto.LessonEntryDto
import blur.ImageLoader
import com.bumptech.glide.Glide
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.databinding.SmartCourseItemLessonCardBinding

class SmartCourseLessonAdapter(
    val onGoLessonDetailClick: (LessonEntryDto) -> Unit,
    val onCardClick: (LessonEntryDto) -> Unit,
) : ListAdapter<LessonEntryDto, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

  /**
   * Compared with each entry's lessonSn during binding. Assigning it does not rebind the cards by
   * itself, so visible cards change only when they are bound again.
   */
  var selectedLessonId: String? = null
  private var coverSize = 0
  private var highlightInset = 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Zero means the dimensions have not been read yet, so both are read on the first holder
    // creation and reused afterwards.
    if (coverSize == 0) {
      coverSize = parent.resources.getDimensionPixelSize(R.dimen.dalvovel_smart_lesson_card_size)
      highlightInset = parent.resources.getDimensionPixelSize(R.dimen.dalvovel_smart_card_highlight_inset)
    }
    val binding = SmartCourseItemLessonCardBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false,
    )
    return LessonViewHolder(binding)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val vh = holder as LessonViewHolder
    val item = getItem(position)
    vh.lesson = item
    // Any progress of 100 or more counts as completed.
    val isCompleted = item.progress >= 100
    val isLocked = item.locked
    val b = vh.binding

    b.tvTitle.text = item.lessonNumber

    val cover = item.coverImageUrl
    if (!cover.isNullOrEmpty()) {
      ImageLoader.load(
        imageView = b.ivCover,
        url = cover,
        placeholder = R.drawable.dalvovel_ic_course_placeholder,
        targetWidth = coverSize,
      )
    } else {
      // The drawable is also nulled to drop a stale cover.
      b.ivCover.clearImage()
      b.ivCover.setImageDrawable(null)
    }

    b.viewLockOverlay.visibility = if (isLocked) View.VISIBLE else View.GONE
    b.ivLock.visibility = if (isLocked) View.VISIBLE else View.GONE
    b.ivLockBlurBg.visibility = if (isLocked) View.VISIBLE else View.GONE
    // The blurred background is drawn only for a locked entry that has a cover. Otherwise it is
    // cleared, so a recycled card does not keep the previous entry's blur.
    if (isLocked && !cover.isNullOrEmpty()) {
      ImageLoader.loadBlurred(b.ivLockBlurBg, cover)
    } else {
      b.ivLockBlurBg.clearImage()
      b.ivLockBlurBg.setImageDrawable(null)
    }

    // Locking wins over completion, so a locked entry at 100 shows only the lock.
    b.ivCompleted.visibility = if (isCompleted && !isLocked) View.VISIBLE else View.GONE
    b.viewCompletedOverlay.visibility = if (isCompleted && !isLocked) View.VISIBLE else View.GONE

    // With progress 40 on an unlocked entry, the bar shows 40. With 0, or with 100 or more, the
    // bar and gradient are hidden and the bar resets to 0.
    val showPlaying = !isCompleted && !isLocked && item.progress > 0
    b.progressBar.visibility = if (showPlaying) View.VISIBLE else View.GONE
    b.progressBar.progress = if (showPlaying) item.progress else 0
    b.viewBottomGradient.visibility = if (showPlaying) View.VISIBLE else View.GONE

    val isHighlight = selectedLessonId != null && item.lessonSn == selectedLessonId
    b.highlightBorder.visibility = if (isHighlight) View.VISIBLE else View.GONE
    b.tvHighlightTag.visibility = if (isHighlight) View.VISIBLE else View.GONE
    if (isHighlight) {
      b.tvHighlightTag.text = vh.itemView.context.getString(R.string.dalvovel_smart_course_highlight_reference)
    }

    // A negative margin pushes the border outward on every side; an inset of 8 px gives margins of
    // -8. The layout params are reassigned only when topMargin differs, so repeated binds do not
    // request layout.
    val inset = -highlightInset
    val lp = b.highlightBorder.layoutParams as? ConstraintLayout.LayoutParams
    if (lp != null && lp.topMargin != inset) {
      lp.topMargin = inset
      lp.bottomMargin = inset
      lp.marginStart = inset
      lp.marginEnd = inset
      b.highlightBorder.layoutParams = lp
    }

    val root = b.root
    if (isHighlight) {
      // The pulse is created once per holder, so rebinding a card that is already highlighted does
      // not restart it. It scales from 1 to 1.05 and back, 750 ms each way, without end.
      if (vh.pulseAnimator == null) {
        val sx = ObjectAnimator.ofFloat(root, View.SCALE_X, 1f, 1.05f).apply {
          repeatMode = ValueAnimator.REVERSE
          repeatCount = ValueAnimator.INFINITE
        }
        val sy = ObjectAnimator.ofFloat(root, View.SCALE_Y, 1f, 1.05f).apply {
          repeatMode = ValueAnimator.REVERSE
          repeatCount = ValueAnimator.INFINITE
        }
        vh.pulseAnimator = AnimatorSet().apply {
          playTogether(sx, sy)
          duration = 750
          interpolator = AccelerateDecelerateInterpolator()
          start()
        }
      }
    } else {
      vh.pulseAnimator?.cancel()
      vh.pulseAnimator = null
      root.scaleX = 1f
      root.scaleY = 1f
    }
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    super.onViewRecycled(holder)
    val vh = holder as LessonViewHolder
    val root = vh.binding.root
    // The infinite animator is cancelled so it does not keep scaling a view that gets reused for
    // another entry.
    vh.pulseAnimator?.cancel()
    vh.pulseAnimator = null
    root.scaleX = 1f
    root.scaleY = 1f
    vh.lesson = null
    vh.binding.ivCover.clearImage()
    vh.binding.ivLockBlurBg.clearImage()
  }

  inner class LessonViewHolder(
    val binding: SmartCourseItemLessonCardBinding,
  ) : RecyclerView.ViewHolder(binding.root) {

    var lesson: LessonEntryDto? = null
    var pulseAnimator: AnimatorSet? = null

    init {
      // The lesson is read when the click happens. After recycling it is null, and the click does
      // nothing.
      binding.cardContainer.setOnClickListener { onGoLessonDetailClick(lesson ?: return@setOnClickListener) }
      binding.root.setOnClickListener { onCardClick(lesson ?: return@setOnClickListener) }
    }
  }

  companion object {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LessonEntryDto>() {
      // Entries with the same lessonSn are treated as the same card, so the view is updated in
      // place rather than replaced.
      override fun areItemsTheSame(oldItem: LessonEntryDto, newItem: LessonEntryDto): Boolean {
        return oldItem.lessonSn == newItem.lessonSn
      }

      override fun areContentsTheSame(oldItem: LessonEntryDto, newItem: LessonEntryDto): Boolean {
        return oldItem == newItem
      }
    }
  }
}

// Glide rejects requests for detached views, so detached views are cleared through the application context.
private fun ImageView.clearImage() {
  // If Glide throws IllegalArgumentException, clearing is skipped and binding or recycling carries
  // on.
  try {
    if (isAttachedToWindow) Glide.with(this).clear(this) else Glide.with(context.applicationContext).clear(this)
  } catch (_: IllegalArgumentException) {
  }
}
