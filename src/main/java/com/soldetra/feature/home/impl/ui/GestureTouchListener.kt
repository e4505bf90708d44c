/*
 * Feeds every touch event to the gesture detector but returns false, so the view's own touch
 * handling still runs.
 */
package com.soldetra.feature.home.impl.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(val gestureDetector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            return false
        }
    }
