/*
 * Forwards each vertical scroll offset of the watched view to the fragment's applyScrollAlpha, so
 * the alpha follows the scroll position; horizontal offsets are ignored.
 */
package com.soldetra.feature.pay.impl.ui

import android.view.View

internal class PayHomeScrollListener(private val fragment: PayHomeFragment) :
            View.OnScrollChangeListener {

            override fun onScrollChange(
                        v: View,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int,
            ) {
                        fragment.applyScrollAlpha(scrollY)
            }
}
