/*
 * Wraps its children so every touch still reaches them while a GestureDetector watches the same
 * stream for single taps. A confirmed tap calls the onSingleTap callback; when the callback is
 * null, the tap goes unhandled.
 */
package com.soldetra.feature.radio.impl.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/** 分发触摸事件的同时检测单击，单击时通过 onSingleTap 回调。 */
class TapDetectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val gestureDetector =
        GestureDetector(context, SingleTapListener(this))

    var onSingleTap: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Fed before the children so the detector sees every event, even those a child consumes.
        gestureDetector.onTouchEvent(ev)
        val handled = super.dispatchTouchEvent(ev)
        // Claiming an ACTION_DOWN that no child took keeps the rest of the gesture coming here.
        // Without it the detector would never see ACTION_UP, and no tap could be confirmed.
        return if (!handled && ev.actionMasked == MotionEvent.ACTION_DOWN) true else handled
    }
}

/**
 * Role 2 of the shared gesture listener (crop.animation.ScaleGestureListener): a confirmed single
 * tap calls the layout's [TapDetectFrameLayout.onSingleTap].
 */
private class SingleTapListener(private val layout: TapDetectFrameLayout) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true on down lets the detector track the gesture to a confirmed tap.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    /**
     * Fires only after the double-tap timeout, so a double tap does not count as a single tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val tap = layout.onSingleTap ?: return false
        tap()
        return true
    }
}
