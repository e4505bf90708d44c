// Stand-in for UXCam's captured frame types (com.uxcam:screenshot is not served): the result of a
// capture as the vendored OcclusionProcessor and FrameCaptureAdapter read it.
package com.uxcam.screenshot.capture

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * [captureMethod] is "PixelCopy" or "LegacyDraw" (see [CaptureMethod.label]); [captureTimeMs]
 * includes occlusion processing once it has run.
 */
data class FrameMetadata(
    val captureMethod: String,
    val captureTimeMs: Long,
    val width: Int,
    val height: Int,
    val occlusionApplied: Boolean = false,
)

/**
 * [returnToPool] takes the bitmap back when the caller is done with it; null when the bitmap is
 * not pooled.
 */
class CapturedFrame(
    val bitmap: Bitmap,
    val timestamp: Long,
    val metadata: FrameMetadata,
    val crossPlatformOcclusionRects: List<Rect> = emptyList(),
    val occlusionSnapshot: OcclusionSnapshot? = null,
    val returnToPool: ((Bitmap) -> Unit)? = null,
)
