/*
 * Keeps the RecyclerView's left and right padding at half of its width minus fragment.cardGap, so
 * one cardGap-wide card can rest centered. It then posts a mode-2 RecyclerTaskRunnable to refresh
 * selection and scale. This runs only on a width change or while the left padding is still zero.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CenterPaddingListener(
    val fragment: LearnPageFragment,
) : View.OnLayoutChangeListener {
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
        val rv = view as? RecyclerView ?: return
        val width = rv.width
        if (width <= 0 || fragment.cardGap <= 0) return

        // Pad both sides equally so a single card sits in the middle of the list.
        if (oldRight - oldLeft != width || rv.paddingLeft == 0) {
            // Example: width 1080 and cardGap 600 give pad 240, which leaves exactly 600 pixels
            // between the paddings.
            var pad = (width - fragment.cardGap) / 2
            if (pad < 0) pad = 0
            if (rv.paddingLeft != pad || rv.paddingRight != pad) {
                rv.setPadding(pad, rv.paddingTop, pad, rv.paddingBottom)
            }
            rv.post(RecyclerTaskRunnable(fragment, rv, 2))
        }
    }
}
