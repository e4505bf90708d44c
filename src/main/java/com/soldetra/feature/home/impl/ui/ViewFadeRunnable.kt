/*
 * A two-step delayed runnable: running the copy built with (view, target) reposts a copy built
 * with (target, view) on the view after 100 ms, and that copy calls target.m(view, false).
 */
package com.soldetra.feature.home.impl.ui

import android.view.View
import com.google.firebase.messaging.p_2

class ViewFadeRunnable private constructor(val kind: Int, val target: p_2, val view: View) : Runnable {
        constructor(view: View, target: p_2) : this(0, target, view)
        constructor(target: p_2, view: View) : this(1, target, view)

        override fun run() {
            when (kind) {
                0 -> view.postDelayed(ViewFadeRunnable(target, view), 100L)
                else -> target.m(view, false)
            }
        }
    }
