/*
 * Each time insets arrive, sets the view's top margin to the status-bar inset plus extraTopMargin,
 * and skips a zero inset. The view's layoutParams must be MarginLayoutParams. The insets are
 * returned unconsumed.
 */
package com.soldetra.feature.pay.impl.ui.freetrial

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class TopInsetMarginListener(private val extraTopMargin: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val pad = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        if (pad > 0) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = pad + extraTopMargin
            view.layoutParams = lp
        }
        return insets
    }
}
