/*
 * Callback that paints AI-detected text boxes onto a canvas with the processor's occlusion paint,
 * logs the box count, and resumes the suspended caller once.
 */
package com.uxcam.screenshot.capture

import android.graphics.Canvas
import android.graphics.Rect

import kotlinx.coroutines.CancellableContinuation

internal class AiTextOcclusionBoxesHandler(
    private val processor: OcclusionProcessor,
    private val continuation: CancellableContinuation<Unit>,
    private val canvas: Canvas
) : (List<Rect>) -> Unit {
    override fun invoke(boundingBoxes: List<Rect>) {
        try {
            for (box in boundingBoxes) {
                canvas.drawRect(box, processor.occlusionPaint)
            }
            processor.telemetry.recordOcclusionType("ai_text", "blocks=${boundingBoxes.size}")
            continuation.resumeWith(Result.success(Unit))
        } catch (throwable: Exception) {
            // Errors from drawing or telemetry reach the waiting coroutine as a failure instead of
            // escaping the callback.
            continuation.resumeWith(Result.failure(throwable))
        }
    }
}
