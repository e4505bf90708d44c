// Stand-in for UXCam's WebView rect types (com.uxcam:screenshot is not served): what the vendored
// WebViewOcclusionScanner produces, rects in screen coordinates.
package com.uxcam.screenshot.capture

import android.graphics.RectF

/** One JavaScript scan of a WebView. */
data class TimedRectSample(
    val rects: List<RectF>,
    val scrollX: Int,
    val scrollY: Int,
    val timestampMs: Long,
)

/** [isFallback] marks a cached snapshot used because the fresh scan failed or shifted. */
data class WebViewRectSnapshot(
    val webViewId: Int,
    val rects: List<RectF>,
    val url: String?,
    val scrollX: Int,
    val scrollY: Int,
    val timestamp: Long,
    val isFallback: Boolean,
    val samples: List<TimedRectSample>,
)
