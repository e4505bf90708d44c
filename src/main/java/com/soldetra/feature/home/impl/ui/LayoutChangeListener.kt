/*
 * Reacts to any layout change by posting the update runnable to the text view, so it runs later on
 * the UI thread rather than inside the layout callback.
 */
package com.soldetra.feature.home.impl.ui

import android.view.View
import android.widget.TextView

class LayoutChangeListener(val textView: TextView, val update: DelayedActionRunnable) : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                textView.post(update)
            }
        }
