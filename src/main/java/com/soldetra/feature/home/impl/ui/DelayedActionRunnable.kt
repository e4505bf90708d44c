/*
 * Runs a deferred UI action chosen by kind: 0 hides the b_3 view of a p_2 target and resets its
 * alpha to 1, and other kinds refresh a HomeFragment's bubble scrollbar.
 */
package com.soldetra.feature.home.impl.ui

import android.view.View
import com.google.firebase.messaging.p_2

class DelayedActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                ((target as p_2).b_3 as View).visibility = View.INVISIBLE
                ((target as p_2).b_3 as View).alpha = 1f
            }
            else -> {
                (target as HomeFragment).updateBubbleScrollbar()
            }
        }
    }
}
