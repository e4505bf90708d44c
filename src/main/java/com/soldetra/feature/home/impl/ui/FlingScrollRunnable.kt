/*
 * Applies one frame of a fling to the bubble text and reposts itself until the scroller finishes
 * or the binding or scroller is gone.
 */
package com.soldetra.feature.home.impl.ui

import com.soldetra.feature.home.impl.databinding.FragmentHomeBinding
import util.MathUtils

class FlingScrollRunnable(private val fragment: HomeFragment) : Runnable {

    override fun run() {
        val binding = fragment.binding as FragmentHomeBinding? ?: return
        val s = fragment.scroller ?: return
        if (s.computeScrollOffset()) {
            val y = s.currY
            val scrollableView = binding.tvBubbleText
            val maxY = HomeFragment.getOverflowHeight(scrollableView)
            // Example: currY 350 with 300 px of overflow scrolls to 300.
            scrollableView.scrollTo(0, MathUtils.clamp(y, 0, maxY))
            scrollableView.postOnAnimation(this)
        }
    }
}
