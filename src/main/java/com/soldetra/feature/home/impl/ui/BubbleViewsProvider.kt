/*
 * Supplies the four bubble views from the fragment's binding, in order one to four, reading the
 * binding afresh on each call.
 */
package com.soldetra.feature.home.impl.ui

import android.view.View

internal class BubbleViewsProvider(private val fragment: HomeFragment) : () -> List<View> {
    override fun invoke(): List<View> {
        return listOf(
            fragment.binding.bubbles.bubble1,
            fragment.binding.bubbles.bubble2,
            fragment.binding.bubbles.bubble3,
            fragment.binding.bubbles.bubble4
        )
    }
}
