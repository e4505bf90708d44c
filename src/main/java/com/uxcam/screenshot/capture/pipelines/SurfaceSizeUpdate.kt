/*
 * Grows maximum surface dimensions held by the caller to the current decor view size, so those
 * values only ever increase across calls.
 */
package com.uxcam.screenshot.capture.pipelines

import android.view.View

import com.uxcam.screenshot.capture.FrameCaptureRequest

import kotlin.jvm.internal.Ref

private fun updateMaxSurfaceSize(
    request: FrameCaptureRequest,
    maxSurfaceWidth: Ref.IntRef,
    maxSurfaceHeight: Ref.IntRef,
) {
    val currentRoot: View = request.activity.window.peekDecorView() ?: request.activity.window.decorView
    // A root of zero size, not yet laid out, is skipped so it cannot change the maxima.
    if (currentRoot.width > 0 && currentRoot.height > 0) {
        maxSurfaceWidth.element = maxOf(maxSurfaceWidth.element, currentRoot.width)
        maxSurfaceHeight.element = maxOf(maxSurfaceHeight.element, currentRoot.height)
    }
}
