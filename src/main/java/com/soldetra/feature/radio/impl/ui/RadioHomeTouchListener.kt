/*
 * Tracks whether a finger is on the list and pauses the delayed pendingRunnable while it is. When
 * the finger lifts and the panel is hidden, it reschedules the runnable for 150 ms later.
 */
package com.soldetra.feature.radio.impl.ui

import android.view.MotionEvent
import android.view.View

class RadioHomeTouchListener(
    private val fragment: RadioHomeFragment,
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fragment.isTouching = true
                // Cancels the pending run so it cannot fire in the middle of a drag.
                fragment.mainHandler.removeCallbacks(fragment.pendingRunnable)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fragment.isTouching = false
                if (fragment.isPanelHidden) {
                    fragment.mainHandler.removeCallbacks(fragment.pendingRunnable)
                    fragment.mainHandler.postDelayed(fragment.pendingRunnable, 150)
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false
    }
}
