/*
 * Returns the tracker's keyboard overlay rectangles for the request's activity unchanged, just as
 * keyboardOverlayRectsInScreen does.
 */
package com.uxcam.screenshot.capture

import android.graphics.Rect

import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayTracker

internal suspend inline fun keyboardOverlayRectsForInsets(
    tracker: KeyboardOverlayTracker,
    request: FrameCaptureRequest
): List<Rect> =
    tracker.overlayRects(request.activity)
