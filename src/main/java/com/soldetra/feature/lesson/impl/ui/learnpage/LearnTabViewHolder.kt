/*
 * Binds one learn card row. Taps on the card and on the expand button pass the bound card to the
 * two callbacks, and helper methods fill the labels, the progress fill and the height of the
 * collapsible extras. The holder keeps per-row layout state, such as the applied and measured
 * extras heights and the highlight animator, in public fields that callers read and write. Several
 * methods depend on laid-out sizes, so they return early or repost themselves until the views have
 * a width and height.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.databinding.LearnPageItemCardBinding
import feature.learnpage.model.LearnCard
import kotlin.math.abs

class LearnTabViewHolder(
    val binding: LearnPageItemCardBinding,
    val onCardClick: (LearnCard) -> Unit,
    val onExtrasClick: (LearnCard) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be set when binding; taps that arrive before it is set are ignored.
     */
    var card: LearnCard? = null

    var boundPosition: Int = RecyclerView.NO_POSITION
    var isExpanded: Boolean = false
    /**
     * The last height setExtrasHeight applied to the extras container.
     */
    var currentExtrasHeight: Int = 0
    var extrasTargetHeight: Int = 0
    /**
     * -1 means not yet measured; measureExtras fills it once and then skips while it is positive.
     */
    var extrasMeasuredHeight: Int = -1
    var extrasMeasuredWidth: Int = 0
    var imageTransformation: MultiTransformation<Bitmap>? = null
    /**
     * Non-null while a highlight animation runs; cancelHighlight does nothing without it.
     */
    var highlightAnimator: AnimatorSet? = null

    init {
        binding.cardRoot.setOnClickListener {
            card?.let(onCardClick)
        }

        binding.btnExpand.setOnClickListener {
            card?.let(onExtrasClick)
        }
    }

    /**
     * An empty word list or all-blank sentences hide the label through alpha rather than
     * visibility, so the row keeps its layout space. Only the first non-blank sentence is shown,
     * and alpha is written only when it changes.
     */
    fun bindLabels(card: LearnCard) {
        val wordsLabel = card.words.joinToString(", ").takeIf(String::isNotBlank)
        val sentenceLabel = card.sentences.firstOrNull { it.isNotBlank() }

        if (wordsLabel != null) {
            binding.tvWords.text = binding.tvWords.context.getString(R.string.learn_card_words, wordsLabel)
            if (binding.tvWords.alpha != 1f) {
                binding.tvWords.alpha = 1f
            }
        } else {
            binding.tvWords.text = ""
            if (binding.tvWords.alpha != 0f) {
                binding.tvWords.alpha = 0f
            }
        }

        if (sentenceLabel != null) {
            binding.tvSentences.text = binding.tvSentences.context.getString(R.string.learn_card_sentence, sentenceLabel)
            if (binding.tvSentences.alpha != 1f) {
                binding.tvSentences.alpha = 1f
            }
        } else {
            binding.tvSentences.text = ""
            if (binding.tvSentences.alpha != 0f) {
                binding.tvSentences.alpha = 0f
            }
        }
    }

    fun setExtrasHeight(height: Int, maxHeight: Int, expanding: Boolean) {
        // Int.MAX_VALUE means "fully expanded"; the result is clamped to [0, maxHeight]
        var targetHeight = height
        // For example, MAX_VALUE with maxHeight 300 gives 300; 500 with maxHeight 300 gives 300;
        // any height with maxHeight 0 gives 0.
        if (maxHeight > 0 && height == Int.MAX_VALUE) {
            targetHeight = maxHeight
        } else if (height == Int.MAX_VALUE || maxHeight <= 0) {
            targetHeight = 0
        } else if (targetHeight > maxHeight) {
            targetHeight = maxHeight
        }

        val layoutParams = binding.llCardExtras.layoutParams
        // Returns when both the cached height and the layout params already match, which avoids a
        // relayout.
        if (targetHeight == currentExtrasHeight && targetHeight == layoutParams.height) {
            return
        }

        val fullHeight = maxHeight
        val treatAsFullHeight = targetHeight == 0 || targetHeight == fullHeight
        // When not expanding and the target is neither 0 nor the full height, an unchanged height
        // with matching params returns without a relayout.
        if (!expanding && !treatAsFullHeight) {
            val delta = abs(targetHeight - currentExtrasHeight)
            if (delta < 1 && layoutParams.height == currentExtrasHeight) {
                return
            }
        }

        currentExtrasHeight = targetHeight
        layoutParams.height = targetHeight

        // Assigning the layout params back is what requests the new layout.
        binding.llCardExtras.layoutParams = layoutParams
    }

    fun measureExtras() {
        if (extrasMeasuredHeight > 0) return

        val extras = binding.llCardExtras
        val width = extras.width
        if (width <= 0) return

        // The width is fixed to the laid-out width and the height is unconstrained, so
        // measuredHeight is the natural content height of the extras.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        extras.measure(widthSpec, heightSpec)
        extrasMeasuredHeight = extras.measuredHeight
    }

    /**
     * Moves the tag's scale pivot to the card's center, in the tag's own coordinates. For example,
     * card left 0 and width 400 with tag left 300 give pivotX 200 - 300 = -100. Until every size
     * is known, it reposts itself to the tag's message queue.
     */
    fun centerHighlightTag() {
        val cardRoot = binding.cardRoot
        val highlightTag = binding.tvHighlightTag

        if (cardRoot.width <= 0 || cardRoot.height <= 0 || highlightTag.width <= 0 || highlightTag.height <= 0) {
            highlightTag.post(Runnable { centerHighlightTag() })
            return
        }

        val cardCenterX = cardRoot.width / 2f + cardRoot.left
        val cardCenterY = cardRoot.height / 2f + cardRoot.top
        highlightTag.pivotX = cardCenterX - highlightTag.left
        highlightTag.pivotY = cardCenterY - highlightTag.top
    }

    fun getHighlightViews(): List<View> {
        return listOf(
            binding.cardRoot,
            binding.highlightBorder,
            binding.cardShadow,
            binding.tvHighlightTag
        )
    }

    /**
     * Resets the scale of every highlight view and returns the tag's pivot to its own center,
     * which undoes centerHighlightTag.
     */
    fun cancelHighlight() {
        val animator = highlightAnimator ?: return

        animator.cancel()
        highlightAnimator = null

        getHighlightViews().forEach { view ->
            view.scaleX = 1f
            view.scaleY = 1f
        }

        binding.tvHighlightTag.pivotX = binding.tvHighlightTag.width / 2f
        binding.tvHighlightTag.pivotY = binding.tvHighlightTag.height / 2f
    }

    /**
     * Sizes the progress fill to the card's percent of the bar's laid-out width, e.g. 40% of a
     * 200 px bar is 80 px.
     */
    fun applyProgressBar(card: LearnCard, binding: LearnPageItemCardBinding) {
        val fullWidth = binding.flProgress.width
        // The percent is clamped to 0..100 first, so 150 counts as 100. Multiplying before the
        // integer division keeps small percents. Before layout the bar width is 0, so the fill is
        // 0.
        val fillWidth = fullWidth * card.progress.percent.coerceIn(0, 100) / 100
        val layoutParams = binding.progressFill.layoutParams
        if (layoutParams.width != fillWidth) {
            layoutParams.width = fillWidth
            binding.progressFill.layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * Skips views not attached to a window, and swallows the IllegalArgumentException that
         * Glide.with can throw.
         */
        fun clearImage(imageView: ImageView) {
            if (!imageView.isAttachedToWindow) return

            try {
                Glide.with(imageView).clear(imageView)
            } catch (ex: IllegalArgumentException) {
                // ignore
            }
        }
    }
}
