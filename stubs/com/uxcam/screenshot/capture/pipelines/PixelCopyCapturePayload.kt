// Stand-in for UXCam's PixelCopy result types (com.uxcam:screenshot is not served): what the
// vendored PixelCopy frame callback and request listener resume the capture with.
package com.uxcam.screenshot.capture.pipelines

import android.graphics.Bitmap
import com.uxcam.screenshot.capture.OcclusionSnapshot
import com.uxcam.screenshot.capture.WebViewRectSnapshot
import kotlinx.coroutines.Deferred

class PixelCopyException(message: String, cause: Throwable? = null) : Exception(message, cause)

sealed class PixelCopyResult {
    class Success(val bitmap: Bitmap) : PixelCopyResult()

    /** [sdkResultCode] is PixelCopy's result code, -1 when the copy was never requested. */
    class Failure(val exception: Throwable, val sdkResultCode: Int, val attempts: Int) : PixelCopyResult()
}

/** The copy's outcome and the occlusion snapshot that matches the copied pixels. */
class PixelCopyCapturePayload(
    val pixelCopyResult: PixelCopyResult,
    val snapshot: OcclusionSnapshot?,
)

/**
 * What was measured on the main thread just before the copy: scroll positions (keyed by the
 * scrolling view's identity hash), the sensitive-view snapshot, the WebView scan in flight and,
 * once the copy is in, each rect's scrollable ancestors (viewId to ancestor identity hashes).
 */
data class FrameMeasurement(
    val measuredAtMs: Long,
    val beforeScrollPositions: Map<Long, Int>,
    val snapshot: OcclusionSnapshot?,
    val webViewDeferred: Deferred<List<WebViewRectSnapshot>?>? = null,
    val ancestry: Map<Int, List<Int>> = emptyMap(),
)

/** The snapshot moved by the scrolling seen since it was measured. */
class CompensationResult(
    val snapshot: OcclusionSnapshot?,
    val worstScrollDeltaY: Float,
    val requiresRecapture: Boolean,
)
