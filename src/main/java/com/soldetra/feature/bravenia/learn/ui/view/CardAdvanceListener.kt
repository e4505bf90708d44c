/*
 * When the animation it listens to ends, this listener hides the score image and clears animating.
 * If advance is true, it also moves the detail view on to the next word. After the last word it
 * calls the view's finish listener. Otherwise it binds the next word into nextCard and starts one
 * 800 ms set. That set slides curCard out to the left and fades and grows nextCard in.
 * CardSwapAnimatorListener kind 1 then swaps the two cards when the set ends. The set is stored in
 * cardAnimator, so a later advance cancels it before starting its own.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.soldetra.feature.bravenia.learn.bean.WordData

class CardAdvanceListener(
    val detailView: WordDetailView,
    val advance: Boolean
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val view = detailView
        val binding = view.binding
        binding.wordScoreImg.setVisibility(View.GONE)
        // Cleared here because the checks below start a new animation only while animating is
        // false.
        view.animating = false

        if (advance) {
            // The score of the finished word is dropped before moving on.
            view.scoreBean = null
            val wordList = view.dataList as List<*>
            if (wordList.isNotEmpty() && !view.animating) {
                // Wraps to 0 past the end. With 5 words and currentIndex 4 this gives 0, and because 4
                // was the last word the finish listener fires instead of restarting.
                val nextIndex = if (view.currentIndex + 1 < wordList.size) view.currentIndex + 1 else 0
                if (nextIndex == 0 && view.currentIndex == wordList.size - 1) {
                    view.listener?.execute()
                } else {
                    view.currentIndex = nextIndex
                    if (!view.animating && nextIndex >= 0 && nextIndex < wordList.size) {
                        // Set before any card work, so a second end event arriving meanwhile
                        // cannot start an overlapping advance.
                        view.animating = true

                        val previous = view.cardAnimator
                        // Cancelling the earlier set stops it from still driving the two cards
                        // while they are rebound.
                        previous?.cancel()

                        val nextCard = view.nextCard
                        view.bindCard(nextCard, wordList[nextIndex] as WordData)
                        nextCard.setVisibility(View.VISIBLE)
                        nextCard.setTranslationX(0.0f)
                        // The card is made visible but transparent and shrunk, so it stays unseen
                        // until the set below fades it in.
                        nextCard.setAlpha(0.0f)
                        nextCard.setScaleX(0.8f)
                        nextCard.setScaleY(0.8f)

                        val width = detailView.width.toFloat()
                        val curCard = detailView.curCard
                        // With three keyframes, curCard reaches -width at the halfway point and
                        // stays there. In the same first half the current card fades out, and the
                        // next card only fades in during the second half.
                        val anim1 = ObjectAnimator.ofFloat(curCard, "translationX", 0.0f, -width, -width)
                        val nextCard2 = detailView.curCard
                        val anim2 = ObjectAnimator.ofFloat(nextCard2, "alpha", 1.0f, 0.0f, 0.0f)
                        val nextCard3 = detailView.nextCard
                        val anim3 = ObjectAnimator.ofFloat(nextCard3, "alpha", 0.0f, 0.0f, 1.0f)

                        val nextCard4 = detailView.nextCard
                        // Both scales run 0.6, 0.8, 1.0 over the set, so the 0.8 set above is
                        // replaced once the set starts.
                        val anim4 = ObjectAnimator.ofFloat(nextCard4, "scaleX", 0.6f, 0.8f, 1.0f)
                        val nextCard5 = detailView.nextCard
                        val anim5 = ObjectAnimator.ofFloat(nextCard5, "scaleY", 0.6f, 0.8f, 1.0f)

                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5)
                        animatorSet.setDuration(800L)
                        animatorSet.setInterpolator(DecelerateInterpolator())
                        // Kind 1 swaps curCard and nextCard once this set ends, then pre-binds the
                        // following word.
                        animatorSet.addListener(CardSwapAnimatorListener(detailView, 1))
                        animatorSet.start()
                        view.cardAnimator = animatorSet
                    }
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
