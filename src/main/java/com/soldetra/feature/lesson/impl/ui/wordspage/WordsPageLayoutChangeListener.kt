/*
 * Recomputes the card list's top padding each time the watched view is laid out again. It passes
 * the fragment together with the animate flag and position fixed at construction to
 * WordsPageFragment.applyCardListTopPadding, whatever the new bounds are.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

import android.view.View

class WordsPageLayoutChangeListener(
    private val fragment: WordsPageFragment,
    private val animate: Boolean,
    private val position: Int,
    private val kind: Int,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (kind) {
            0 -> WordsPageFragment.applyCardListTopPadding(fragment, animate, position)
            else -> WordsPageFragment.applyCardListTopPadding(fragment, animate, position)
        }
    }
}
