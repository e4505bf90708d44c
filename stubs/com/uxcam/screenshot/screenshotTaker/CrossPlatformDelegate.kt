// Stand-in for UXCam's cross-platform occlusion hooks (com.uxcam:screenshot is not served): how a
// Flutter or React Native layer hands its sensitive rects to a capture.
package com.uxcam.screenshot.screenshotTaker

import android.graphics.Rect

fun interface OcclusionReadyCallback {
    fun onRectsReady(rects: List<Rect>)
}

fun interface OcclusionRectRequestListener {
    fun requestOcclusionRects(callback: OcclusionReadyCallback)
}

class CrossPlatformDelegate(var listener: OcclusionRectRequestListener? = null)
