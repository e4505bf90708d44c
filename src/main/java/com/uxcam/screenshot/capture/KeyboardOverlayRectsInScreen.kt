/*
 * Passes through the tracker's keyboard overlay rectangles for the request's activity; the body
 * matches keyboardOverlayRectsForInsets.
 */
package com.uxcam.screenshot.capture

import android.graphics.Rect

import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayTracker

internal suspend inline fun keyboardOverlayRectsInScreen(
    tracker: KeyboardOverlayTracker,
    request: FrameCaptureRequest
): List<Rect> =
    tracker.overlayRects(request.activity)
