/*
 * Returns the bottom of the tracker's visible keyboard rectangle after querying overlay rectangles
 * for the request's activity, or -1 otherwise.
 */
package com.uxcam.screenshot.capture

import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayTracker

internal suspend inline fun legacyKeyboardHeight(
    tracker: KeyboardOverlayTracker,
    request: FrameCaptureRequest
): Int {
    val activity = request.activity
    tracker.overlayRects(activity)
    // A visible keyboard with bottom 840 returns 840; a hidden one, or a bottom of 0 or below,
    // returns -1.
    return when {
        !tracker.isVisible -> -1
        else -> tracker.visibleRect.bottom.takeIf { it > 0 } ?: -1
    }
}
