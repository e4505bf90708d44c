/*
 * Recomputes the fragment's bubble scrollbar on every scroll change and ignores the offsets passed
 * in.
 */
package com.soldetra.feature.home.impl.ui

import android.view.View

class ScrollChangeListener(val fragment: HomeFragment) : View.OnScrollChangeListener {
        override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            fragment.updateBubbleScrollbar()
        }
    }
