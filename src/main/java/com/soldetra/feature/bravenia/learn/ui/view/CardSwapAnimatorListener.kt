package com.soldetra.feature.bravenia.learn.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.soldetra.feature.bravenia.learn.bean.WordData

/**
 * kind 0 only clears isAnimating and reports the change. Any other kind swaps the cards first.
 */
class CardSwapAnimatorListener(
    val detailView: WordDetailView,
    val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val view = detailView
        if (kind != 0) {
            // An inactive view gets its flag cleared and skips the swap and the notification.
            if (!view.isActive()) {
                view.isAnimating = false
                return
            }
            // Swap the two cards so the shown one becomes the current card
            val oldCard = view.curCard
            val newCard = view.nextCard
            view.curCard = newCard
            view.nextCard = oldCard
            // The outgoing card is hidden and its transforms reset, ready to act as the next card.
            oldCard.setVisibility(8)
            view.nextCard.setTranslationX(0.0f)
            view.nextCard.setAlpha(1.0f)
            view.nextCard.setScaleX(1.0f)
            view.nextCard.setScaleY(1.0f)
            val wordList = view.wordList as List<*>
            // Pre-binds the following word, wrapping to 0. With a single word, nextIndex equals
            // curIndex and no bind happens.
            val nextIndex: Int = if (view.curIndex + 1 < wordList.size) view.curIndex + 1 else 0
            if (nextIndex != view.curIndex) {
                val nextCard = view.nextCard
                view.bindCard(nextCard, wordList[nextIndex] as WordData)
            }
            view.isAnimating = false
            view.cardReady = true
            WordDetailView.onCardChanged(view)
        } else {
            view.isAnimating = false
            WordDetailView.onCardChanged(view)
        }
    }
}
