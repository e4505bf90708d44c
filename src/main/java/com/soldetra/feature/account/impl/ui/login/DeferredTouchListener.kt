/*
 * On a finger lift, queues a DeferredCall on the view's message queue and then clicks the view at
 * once.
 */
package com.soldetra.feature.account.impl.ui.login

import android.view.MotionEvent
import android.view.View
import app.async.DeferredCall
import app.lottie.MultiTask
import com.facebook.internal.e0_2

class DeferredTouchListener(
    val multiTask: MultiTask, val holder: e0_2
) : View.OnTouchListener {
    override fun onTouch(v: View, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_UP) {
            v.post(DeferredCall(multiTask, 18, holder, v))
            v.performClick()
        }
        // Returning false lets the view still handle the touch itself.
        return false
    }
}
