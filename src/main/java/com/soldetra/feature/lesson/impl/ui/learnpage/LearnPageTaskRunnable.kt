/*
 * A Runnable posted to act on the fragment's card list, with the mode choosing the task. Mode 0
 * scrolls to the current card and, if scrollToCurrentCard returns false, posts a mode-0
 * RecyclerTaskRunnable to refresh the list state. Mode 1 resets the scroll distance and brings
 * back a hidden header. Any other mode starts or stops a pulsing highlight on the visible
 * LearnTabViewHolders. Each branch first checks fragment._binding, so a run that arrives after the
 * view is gone does nothing.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.soldetra.feature.lesson.impl.databinding.LearnPageFragmentBinding

class LearnPageTaskRunnable(
    val fragment: LearnPageFragment,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val local = fragment._binding ?: return
                val displayedRecyclerView = local.rvCards
                // A false result falls back to refreshing selection, scale and tabs on a later
                // pass over the list.
                if (!fragment.scrollToCurrentCard()) {
                    displayedRecyclerView.post(
                        RecyclerTaskRunnable(fragment, displayedRecyclerView, 0),
                    )
                }
            }
            1 -> {
                if (fragment._binding == null) {
                    return
                }
                // Resetting scrollDistance to zero makes later scroll tracking start from this
                // point.
                fragment.scrollDistance = 0
                if (fragment.headerHidden) {
                    fragment.showHeader()
                }
            }
            else -> {
                // While the list is idle, pulse the highlight views of expanded tabs and stop the others.
                val displayedRecyclerView = fragment._binding?.rvCards ?: return
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so pulses change only while the list is
                // still and never during a scroll or fling.
                if (displayedRecyclerView.scrollState != 0) {
                    return
                }
                val childCount = displayedRecyclerView.childCount
                for (index in 0 until childCount) {
                    val child = displayedRecyclerView.getChildAt(index) ?: continue
                    val holder =
                        displayedRecyclerView.getChildViewHolder(child) as? LearnTabViewHolder ?: continue
                    if (holder.isExpanded) {
                        // A stored animator means the pulse is already running, so repeated runs
                        // do not stack a second animation.
                        if (holder.highlightAnimator == null) {
                            holder.centerHighlightTag()
                            val animators = mutableListOf<Animator>()
                            for (view in holder.getHighlightViews()) {
                                // Each highlight view grows from scale 1 to 1.05 over 750 ms and
                                // shrinks back, which makes a 1.5-second cycle that repeats until
                                // cancelled.
                                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.05f).apply {
                                    duration = 750L
                                    repeatCount = ValueAnimator.INFINITE
                                    repeatMode = ValueAnimator.REVERSE
                                    animators.add(this)
                                }
                                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.05f).apply {
                                    duration = 750L
                                    repeatCount = ValueAnimator.INFINITE
                                    repeatMode = ValueAnimator.REVERSE
                                    animators.add(this)
                                }
                            }
                            // The set is stored on the holder so that later runs see it and skip
                            // this holder.
                            holder.highlightAnimator =
                                AnimatorSet().apply {
                                    playTogether(animators)
                                    interpolator = AccelerateDecelerateInterpolator()
                                    start()
                                }
                        }
                    } else {
                        // Collapsed holders are cancelled on every run, whether or not a pulse was
                        // active.
                        holder.cancelHighlight()
                    }
                }
            }
        }
    }
}
