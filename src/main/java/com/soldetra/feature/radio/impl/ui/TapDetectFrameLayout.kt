package com.soldetra.feature.radio.impl.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import crop.animation.ScaleGestureListener

/** 分发触摸事件的同时检测单击，单击时通过 onSingleTap 回调。 */
class TapDetectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val gestureDetector =
        GestureDetector(context, ScaleGestureListener(this, 2))

    var onSingleTap: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Fed before the children, so the detector sees every event, even ones a child consumes.
        gestureDetector.onTouchEvent(ev)
        val handled = super.dispatchTouchEvent(ev)
        // Claiming an unhandled DOWN keeps the rest of the gesture coming here, so the detector
        // also receives the UP it needs to recognise a tap.
        return if (!handled && ev.actionMasked == MotionEvent.ACTION_DOWN) true else handled
    }
}
