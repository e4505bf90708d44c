// Stand-in for UXCam's AI text occlusion engine interface (com.uxcam:screenshot is not served).
// It needs an on-device text recognizer, which this build has none of: the screenshot module
// builds the processor without an engine, so an AI text rule masks nothing (see OcclusionProcessor).
package com.uxcam.screenshot.ai

import android.graphics.Bitmap
import android.graphics.Rect

interface AITextOcclusionEngine {
    /** Finds text in [bitmap] and hands the boxes, in bitmap pixels, to [onResult]. */
    fun detectTextBoundingBoxes(
        bitmap: Bitmap,
        language: String?,
        onResult: (List<Rect>) -> Unit,
        onError: (Throwable) -> Unit,
    )
}
