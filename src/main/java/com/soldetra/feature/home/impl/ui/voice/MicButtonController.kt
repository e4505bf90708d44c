/*
 * Turns press-and-hold touches on a microphone image into recording callbacks on a
 * RecordingStarter. A press starts recording and stops the parent from taking over the gesture.
 * Dragging up past a density-scaled distance switches into a cancel state, and dragging back
 * recovers it. Lifting the finger, or a system cancel, stops recording and gives the touch stream
 * back to the parent. isPressed ties the events together, so moves and ups without a prior down
 * are ignored.
 */
package com.soldetra.feature.home.impl.ui.voice

import android.view.MotionEvent
import android.widget.ImageView
import com.soldetra.feature.home.impl.ui.RecordingStarter

/**
 * 录音手势监听器
 */
class MicButtonController(
    private val view: ImageView,
    private val callback: RecordingStarter
) {

    var isPressed = false
    var isCancelling = false
    private var startY = 0f
    /**
     * 100 dp in pixels: at density 3.0 the finger must rise more than 300 px to cancel.
     */
    private val cancelThresholdPx = 100f * view.resources.displayMetrics.density
    var isEnabled: Boolean = true

    /** Mirrors the chat state: true while the recorder runs (set by the screen). */
    var isRecording: Boolean = false

    init {
        view.setOnTouchListener { v, event ->
            if (!isEnabled && !isPressed) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPressed = true
                    isCancelling = false
                    startY = event.rawY
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    // 手势按下时启动录音
                    callback.startRecording()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isPressed) return@setOnTouchListener false
                    val deltaY = event.rawY - startY
                    // rawY grows downward, so only an upward drag gives a negative delta.
                    val shouldCancel = deltaY < -cancelThresholdPx
                    if (shouldCancel && !isCancelling) {
                        isCancelling = true
                        callback.onRecordCancelled()
                    } else if (!shouldCancel && isCancelling) {
                        isCancelling = false
                        callback.onRecordRecovered()
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    if (!isPressed) return@setOnTouchListener false
                    isPressed = false
                    if (isCancelling) callback.onRecordCancelled()
                    callback.stopRecording()
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (!isPressed) return@setOnTouchListener false
                    isPressed = false
                    isCancelling = false
                    callback.onRecordCancelled()
                    callback.stopRecording()
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> false
            }
        }
    }
}
