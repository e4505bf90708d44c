/*
 * Lists sentence patterns as numbered speech bubbles, with items diffed by SentenceDiffCallback.
 * Creating a holder inflates the item layout and looks up its five child views in order to build
 * the binding. Each holder also attaches a pop animation to the bubble background through
 * TaskHolder. Binding fills the title with a localized label plus a 1-based index and sets the
 * sentence text. It then rewinds the bubble animation to its first frame and shifts the spacer's
 * margins so even and odd rows alternate.
 */
package com.soldetra.feature.bravenia.learn.ui.adapter

import calmemex.SentenceDiffCallback
import app.promo.TaskHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.soldetra.feature.bravenia.common.view.AdaptiveFontSizeTextView
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import com.soldetra.feature.bravenia.learn.bean.SentenceData
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnItemSentenceBinding

class SentenceAdapter : ListAdapter<SentenceData, RecyclerView.ViewHolder>(SentenceDiffCallback()) {


    inner class SentenceViewHolder(val binding: LearnItemSentenceBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per holder, so every rebind of this holder reuses the same animation on the
         * bubble view, with the pop lottie asset.
         */
        val popAnimation = TaskHolder(
            binding.learnBubbleBg,
            "learn_pop_lottie.json",
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.learn_item_sentence, parent, false)
        // Each lookup first stores its id in missingId; the first null result leaves that id in
        // place for the error message, and all five views must be found before a holder is
        // returned.
        var missingId = 2131427603
        val group = ViewBindings.findChildViewById<Group>(view, missingId)
        if (group != null) {
            missingId = 2131428038
            val learnBubbleBg = ViewBindings.findChildViewById<LottieAnimationView>(view, missingId)
            if (learnBubbleBg != null) {
                missingId = 2131428265
                val space = ViewBindings.findChildViewById<Space>(view, missingId)
                if (space != null) {
                    missingId = 2131428631
                    val sentenceText =
                        ViewBindings.findChildViewById<AdaptiveFontSizeTextView>(view, missingId)
                    if (sentenceText != null) {
                        missingId = 2131428701
                        val titleText = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (titleText != null) {
                            // The inflated root must be a ConstraintLayout for this cast to
                            // succeed.
                            return SentenceViewHolder(
                                LearnItemSentenceBinding(
                                    view as ConstraintLayout,
                                    group,
                                    learnBubbleBg,
                                    space,
                                    sentenceText,
                                    titleText,
                                ),
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SentenceViewHolder).binding.apply {
            val data = getItem(position)
            // Numbering is 1-based from the adapter position: position 0 shows the label followed
            // by " 1", position 4 the label followed by " 5".
            titleText.text = root.context.getString(R.string.sentence_index) + " " + (position + 1)
            // A null item leaves the sentence text null, so the view shows empty; right after
            // this, the animation is set back to frame 0 so a recycled row does not keep the frame
            // left by the row it showed before.
            sentenceText.text = data?.sentencePattern

            (holder.popAnimation.data as LottieAnimationView).frame = 0



            // The margin params are edited in place. Position 0 gets a 12 dp top and 0 bottom
            // margin, and position 1 gets 0 top and 12 dp bottom, so consecutive rows are offset
            // in opposite directions. Both margins are set on every bind so a recycled row never
            // keeps the other parity's margin.
            val param = space.layoutParams as ViewGroup.MarginLayoutParams
            if (position % 2 == 0) {
                param.topMargin = PresenterUtils.dpToPx(12)
                param.bottomMargin = PresenterUtils.dpToPx(0)
            } else {
                param.topMargin = PresenterUtils.dpToPx(0)
                param.bottomMargin = PresenterUtils.dpToPx(12)
            }

        }
    }
}
