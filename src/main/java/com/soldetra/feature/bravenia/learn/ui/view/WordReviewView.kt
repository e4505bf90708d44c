/*
 * Shows a round's words or sentences in a RecyclerView and picks one of two layouts from the
 * items' measured widths. Tapping an item fades in a detail overlay bound to that word. Tapping
 * the overlay fades it out. The action text hands off to ReviewClickListener in mode 1. Set
 * showType before setData or submitWords, because submitWords copies it to the adapter and uses it
 * to choose the measured text.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.soldetra.feature.bravenia.learn.bean.WordData
import com.soldetra.feature.bravenia.learn.ui.adapter.WordReviewAdapter
import com.cyvonex.aistudy.learn.databinding.LearnWordReviewItemBinding
import com.cyvonex.aistudy.learn.databinding.LearnWordReviewViewBinding
import app.animation.AnimationUtils2
import calmemex.WordDiffCallbackAlt

class WordReviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: LearnWordReviewViewBinding
    val adapter: WordReviewAdapter

    private var selectedPosition: Int? = null
    /**
     * "SENTENCES" switches item text to the sentence, and any other value uses the word.
     */
    var showType = "WORDS"
    var lessonId: Int? = null
    var bizCode: String? = null

    init {
        // The layout is inflated without attaching and then added, so the binding is bound to the
        // inflated root.
        val root = LayoutInflater.from(context)
            .inflate(2131624104, this, false)
        addView(root)
        binding = LearnWordReviewViewBinding.bind(root)

        adapter = WordReviewAdapter(WordDiffCallbackAlt()).apply {
            mode = showType
        }
        binding.wordList.adapter = adapter
        binding.wordList.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        // Raises this view's elevation so it draws above siblings that have a lower translationZ.
        translationZ = 1f

        // The overlay is made visible as it fades in, and the detail card takes the current
        // showType.
        adapter.onReviewClick = { position, wordData ->

            if (!com.facebook.appevents.cloudbridge.d.b()) {

                AnimationUtils2.fadeIn(binding.detailLayout, 300, null)
                binding.detailLayout.visibility = View.VISIBLE
                binding.detailCard.bindWord(wordData, showType)
            }
        }

        // When the fade ends, the overlay is set INVISIBLE, so it stops taking taps until the next
        // review click.
        binding.detailLayout.setOnClickListener {
            AnimationUtils2.animateAlpha(
                binding.detailLayout, 1f, 0f, 300, 0, isGone = true
            ) {
                binding.detailLayout.visibility = INVISIBLE
            }
        }

        // A clickable card takes its own taps, so tapping the card does not reach the overlay's
        // close listener.
        binding.detailCard.setClickable(true)

        binding.actionText.setOnClickListener {
            AnimationUtils2.animateAlpha(binding.actionText, 1f, 0f, 300, 0, isGone = true)
            ReviewClickListener(this, 1).onClick(it)
        }
    }


    var label: String? = null

    /**
     * Shows the round's words for review; lessonId is where the next-lesson link goes on from.
     */
    fun setData(list: ArrayList<WordData>?, lessonId: Int?) {
        this.lessonId = lessonId
        submitWords(list, null)
    }

    /**
     * A null list returns early and leaves the current items and layout unchanged.
     */
    fun submitWords(list: ArrayList<WordData>?, selectedPosition: Int?) {
        if (list == null) return
        this.selectedPosition = selectedPosition
        // Copies showType again because it may have changed after construction.
        adapter.mode = showType
        adapter.submitList(list)
        val paginationLayoutParams =
            binding.wordList.layoutParams as ConstraintLayout.LayoutParams
        var totalWidth = 0
        // Before layout this width is 0, so any measured total exceeds it and the two-row grid is
        // used.
        val screenWidth = (binding.wordList.parent as View).width
        val paddingStartEnd =
            resources.getDimensionPixelOffset(2131166470)
        // Use a single wrapped row when up to five items fit, otherwise a two-row grid
        if (list.size <= 5) {
            // Each item is measured at its natural size, with padding added. For example, four
            // items 200 px wide with 16 px padding give 864, which fits a 1080 px parent as one
            // row.
            list.take(5).forEach {
                val itemBinding = LearnWordReviewItemBinding.inflate(
                    LayoutInflater.from(context), null, false
                )
                itemBinding.text.text = if (showType == "SENTENCES") {
                    it.sentence
                } else {
                    it.word
                }
                if (it.imageUrl.isNullOrEmpty()) {
                    itemBinding.image.visibility = View.GONE
                }
                val widthSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                itemBinding.rootLayout.measure(widthSpec, heightSpec)
                totalWidth += itemBinding.rootLayout.measuredWidth + paddingStartEnd
            }
            if (totalWidth <= screenWidth) {
                paginationLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                paginationLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.wordList.layoutManager = LinearLayoutManager(context).apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                return
            }
        }
        // A width of 0 lets the ConstraintLayout constraints set the width, and the height is two
        // item-row dimensions for the two grid rows.
        paginationLayoutParams.width = 0
        paginationLayoutParams.height =
            context.resources.getDimensionPixelOffset(2131166371) * 2
        val params = StaggeredGridLayoutManager(
            2, RecyclerView.HORIZONTAL
        )
        // Gap handling is off, so the grid does not rearrange items to fill gaps.
        params.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.wordList.layoutManager = params
    }


    companion object {
        const val INITIAL_STATE = 0
    }
}
