package com.soldetra.feature.bravenia.learn.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.soldetra.feature.bravenia.learn.bean.WordData

/**
 * kind 0 only clears animating and reports the change. Any other kind swaps the cards first.
 */
class CardSwapAnimatorListener(
    val detailView: WordDetailView,
    val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val view = detailView
        if (kind != 0) {
            // An inactive view gets its flag cleared and skips the swap and the notification.
            if (!view.canShowCards()) {
                view.animating = false
                return
            }
            // Swap the two cards so the shown one becomes the current card
            val oldCard = view.curCard
            val newCard = view.nextCard
            view.curCard = newCard
            view.nextCard = oldCard
            // The outgoing card is hidden and its transforms reset, ready to act as the next card.
            oldCard.setVisibility(View.GONE)
            view.nextCard.setTranslationX(0.0f)
            view.nextCard.setAlpha(1.0f)
            view.nextCard.setScaleX(1.0f)
            view.nextCard.setScaleY(1.0f)
            val wordList = view.dataList as List<*>
            // Pre-binds the following word, wrapping to 0. With a single word, nextIndex equals
            // currentIndex and no bind happens.
            val nextIndex: Int = if (view.currentIndex + 1 < wordList.size) view.currentIndex + 1 else 0
            if (nextIndex != view.currentIndex) {
                val nextCard = view.nextCard
                view.bindCard(nextCard, wordList[nextIndex] as WordData)
            }
            view.animating = false
            view.cardReady = true
            WordDetailView.onCardChanged(view)
        } else {
            view.animating = false
            WordDetailView.onCardChanged(view)
        }
    }
}
