package com.soldetra.feature.bravenia.exercises.ui.fragment

import android.view.View

/**
 * Plays the options' audio once, after the first layout of the image-to-word page that has its
 * option rows laid out (UiActionRunnable kind 0 reads the laid-out rows).
 */
class OptionAudioLayoutListener(private val fragment: ImgToWordFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val adapter = fragment.optionAdapter ?: return
        if (adapter.itemCount == 0) return
        v.removeOnLayoutChangeListener(this)
        v.post(UiActionRunnable(fragment, 0))
    }
}
