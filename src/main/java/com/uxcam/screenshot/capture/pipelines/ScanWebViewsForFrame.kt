/*
 * Returns the web view scan from the request's occlusion snapshot provider, or null when the
 * request has no provider.
 */
package com.uxcam.screenshot.capture.pipelines

import com.uxcam.screenshot.capture.FrameCaptureRequest
import com.uxcam.screenshot.capture.WebViewRectSnapshot

internal suspend fun PixelCopyCapturePipeline.scanWebViewsForFrame(
    request: FrameCaptureRequest,
): List<WebViewRectSnapshot>? {
    val provider = request.occlusionSnapshotProvider ?: return null
    return provider.scanWebViewsAsync(request)
}
