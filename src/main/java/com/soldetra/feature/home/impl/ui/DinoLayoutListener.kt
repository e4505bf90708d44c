package com.soldetra.feature.home.impl.ui

import android.view.View

/**
 * Once the dino container has its height, caps the bubble text at that height less the padding of
 * the text's parent, so long replies scroll inside the bubble. Runs once.
 */
class DinoLayoutListener(private val fragment: HomeFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val binding = fragment.bindingOrNull ?: return
        val parentPadding = (binding.tvBubbleText.parent as View).run { paddingTop + paddingBottom }
        val maxHeight = v.height - parentPadding
        if (maxHeight > 0) {
            binding.tvBubbleText.maxHeight = maxHeight
            v.removeOnLayoutChangeListener(this)
        }
    }
}
