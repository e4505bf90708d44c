package com.soldetra.feature.lesson.impl.ui.learnpage

import android.view.View

class LayoutReapplyListener(
    val fragment: LearnPageFragment,
    val index: Int,
    val smoothScroll: Boolean,
    val offset: Int,
    val mode: Int,
) : View.OnLayoutChangeListener {
    /**
     * Both modes make the same updateCardsTopPadding call with the same arguments, so mode does not
     * change what a layout change does.
     */
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (mode) {
            0 ->
                fragment.updateCardsTopPadding(index, smoothScroll, offset)
            else ->
                fragment.updateCardsTopPadding(index, smoothScroll, offset)
        }
    }
}
