/*
 * Re-syncs the fragment's lyric bottom padding whenever the watched view's layout changes,
 * ignoring both the old and new bounds.
 */
package com.soldetra.feature.radio.impl.ui

import android.view.View

class RadioHomeLayoutListener(private val fragment: RadioHomeFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.syncLyricBottomPadding()
    }
}
